/*
 * Command codes placed in a frame's cmd_code header field.
 */
package org.lorveria.command;

public interface ALEX_CMD_CODE 
{
	public final String REGISTER = "Register";
	public final String FORWARD = "Forward";
	public final String PKI = "PKI";
}

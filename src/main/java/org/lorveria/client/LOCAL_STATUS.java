/*
 * Status strings shared by the client's waiting logic and its WebSocket callbacks.
 */
package org.lorveria.client;

public interface LOCAL_STATUS 
{
	public final String BUSY = "Busy" ;
	public final String WAITING = "Waiting" ;
	public final String RELEASE = "Release" ;
}

/*
 * Frame carrying its command code in the cmd_code header, built either from a code for sending or
 * by parsing received bytes.
 */
package org.lorveria.command;

public class AlexandriaCommand extends AlexandriaTransferProtocolFrame
{
    public AlexandriaCommand(String command_code) 
    {
        super();
        this.setField("cmd_code", command_code);
    }

    public AlexandriaCommand(byte[] frame_data)
    {
        super(frame_data);
    }

    public String getCommandCode()
    {
        try{
            return this.getField("cmd_code");
        }
        catch (Exception ex)
        {
            return "";
        }
    }
}

/*
 * Holds a frame of text header fields followed by a binary payload, and converts between that form
 * and raw bytes. The byte form is UTF-8 lines "name:value" each ending in CRLF, then an empty
 * line, then the payload. Parsing fills the field map from the header text and cuts the payload at
 * the byte offset just past the blank line; toByte rebuilds the same layout from the map and
 * payload.
 */
package org.lorveria.command;

import java.util.HashMap;

import org.lorveria.tools.ByteTools;

public class AlexandriaTransferProtocolFrame
{
    /**
     * A repeated name keeps only its last value, whether set by parsing or setField.
     */
    public HashMap<String,String> dic_headfields = new HashMap<String,String>();
    public byte[] payload = new byte[0];
    private byte[] raw_data = new byte[0];

    public AlexandriaTransferProtocolFrame()
    {
    }

    public AlexandriaTransferProtocolFrame(byte[] frame_data)
    {
        this.raw_data = frame_data;
        try{
            int payload_index = 0;
            String str_frame = new String(frame_data,"UTF-8");
            String[] list_frame = str_frame.split("\r\n");
            for (String str_item : list_frame)
            {
                // The first empty item is the blank line ending the header, so payload text after
                // it is never parsed as fields.
                if (str_item.equals(""))
                    break;
                // A value containing a colon splits into more than two parts, so the line is
                // reported and dropped.
                String[] list_field = str_item.split(":");
                if (list_field.length==2)
                    dic_headfields.put(list_field[0],list_field[1]);
                else
                {
                    System.out.println("ERROR:ATP_HEADER Fields Error:'" + str_item + "'");
                }
            }
            if (str_frame.indexOf("\r\n\r\n") >= 0 )
            { // end of header found, payload follows it
                // Measured in UTF-8 bytes rather than characters so multibyte header text still
                // lands on the payload start; for "a:b\r\n\r\nXY" it is 7 and the payload is the
                // two bytes XY.
                payload_index = str_frame.substring(0, str_frame.indexOf("\r\n\r\n") + 4).getBytes("UTF-8").length ;
            }
            else
                payload_index = frame_data.length;
            // Without a blank line the index equals the frame length, so zero payload bytes are
            // requested.
            this.payload = ByteTools.subBytes(frame_data,payload_index,frame_data.length - payload_index);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void setPayload(byte[] mdata)
    {
            payload = mdata;
    }

    public String setField(String field_name,String  field_value)
    {
        // Returns the previous value for the name, or null if the name was new.
        return dic_headfields.put(field_name,field_value);
    }

    public String getField(String field_name)
    {
        try{
            return dic_headfields.get(field_name);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return "" ;
        }
    }

    public byte[] toByte()
    {
        String str_header = "";
        try{
            // Field order follows HashMap iteration, so it can differ from the order fields were
            // set.
            for (String key : dic_headfields.keySet())
            {
                str_header += key +":" + dic_headfields.get(key) + "\r\n";
            }
            // This empty line is what the parser searches for to find the payload start.
            str_header += "\r\n";
            raw_data = ByteTools.byteMerger(str_header.getBytes("UTF8"),payload);
            return raw_data;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return new byte[0];
        }
    }
}

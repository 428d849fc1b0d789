/*
 * Checks AlexandriaCommand's frame format: building, serialising and reparsing a frame keeps its
 * command code, header fields and binary payload. It also checks how malformed header lines and a
 * missing payload are parsed.
 */
package org.lorveria.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.security.KeyPairGenerator;

import org.junit.Test;

public class AlexandriaCommandTest
{
    @Test
    public void frameRoundTripKeepsCodeFieldsAndPayload() throws Exception
    {
        byte[] key_bytes = KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded();
        AlexandriaCommand ac = new AlexandriaCommand(ALEX_CMD_CODE.PKI);
        ac.setField("Active", "get");
        // A non-ASCII target checks that header text survives encoding and decoding.
        ac.setField("Target", "zoë");
        ac.setPayload(key_bytes);

        AlexandriaCommand parsed = new AlexandriaCommand(ac.toByte());

        assertEquals(ALEX_CMD_CODE.PKI, parsed.getCommandCode());
        assertEquals(ac.dic_headfields, parsed.dic_headfields);
        assertArrayEquals(key_bytes, parsed.payload);
    }

    @Test
    public void badHeaderLinesAreSkippedAndNoBlankLineMeansNoPayload() throws Exception
    {
        // Only cmd_code and Active survive, since the line with no colon and the one with two
        // colons are dropped, and with no blank line the payload is empty.
        String frame = "cmd_code:PKI\r\nno colon here\r\nTarget:a:b\r\nActive:put";

        AlexandriaCommand parsed = new AlexandriaCommand(frame.getBytes("UTF-8"));

        assertEquals(2, parsed.dic_headfields.size());
        assertEquals(ALEX_CMD_CODE.PKI, parsed.getCommandCode());
        assertEquals("put", parsed.getField("Active"));
        assertEquals(0, parsed.payload.length);
    }
}

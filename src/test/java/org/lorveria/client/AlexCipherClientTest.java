package org.lorveria.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.security.KeyPairGenerator;

import org.java_websocket.WebSocket;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lorveria.command.AlexandriaCommand;
import org.lorveria.stubs.AlexandriaServer;

public class AlexCipherClientTest
{
    private static AlexandriaServer server;
    private static String server_uri;

    @BeforeClass
    public static void startServer() throws Exception
    {
        server = new AlexandriaServer(0);
        server.start();
        // onStart counts down started, so waiting here makes sure the server is listening before
        // its port goes into the URI.
        server.started.await();
        server_uri = "ws://127.0.0.1:" + server.getPort();
    }

    @AfterClass
    public static void stopServer() throws Exception
    {
        server.stop();
    }

    @Test
    public void bobGetsTheKeyAlicePut() throws Exception
    {
        byte[] key_bytes = KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded();
        AlexCipherClient alice = new AlexCipherClient("alice", server_uri);
        AlexCipherClient bob = new AlexCipherClient("bob", server_uri);

        alice.pki_put(key_bytes);
        // pki_put has no reply: alice reading her own key back waits until the server holds it
        alice.pki_get("alice");

        // bob reads over his own connection, so the key must be found under the id alice
        // registered with.
        assertArrayEquals(key_bytes, bob.pki_get("alice"));
    }

    @Test
    public void getOfAnIdThatPublishedNothingIsEmpty()
    {
        // An id with no stored key gives an empty array, because the server answers with an empty
        // payload rather than no reply.
        assertEquals(0, new AlexCipherClient("carol", server_uri).pki_get("nobody").length);
    }

    /**
     * The timeout makes the test fail instead of hanging if pki_get kept waiting after the close.
     */
    @Test(timeout = 10000)
    public void getIsEmptyWhenTheServerClosesInsteadOfAnswering() throws Exception
    {
        AlexandriaServer closing = new AlexandriaServer(0)
        {
            @Override
            public void onMessage(WebSocket conn, ByteBuffer message_data)
            {
                // Registration frames are ignored here, so the client still gets as far as sending
                // its get.
                if ("get".equals(new AlexandriaCommand(message_data.array()).getField("Active")))
                    conn.close();
            }
        };
        closing.start();
        closing.started.await();
        try
        {
            assertEquals(0, new AlexCipherClient("dave", "ws://127.0.0.1:" + closing.getPort()).pki_get("alice").length);
        }
        finally
        {
            closing.stop();
        }
    }
}

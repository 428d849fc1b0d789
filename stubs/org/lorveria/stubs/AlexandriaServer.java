// Stand-in for the Alexandria Cipher server, which can't be had here: it answers just the
// frames AlexCipherClient sends (Register, PKI put, PKI get) and keeps the keys in memory.
package org.lorveria.stubs;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.lorveria.command.ALEX_CMD_CODE;
import org.lorveria.command.AlexandriaCommand;

public class AlexandriaServer extends WebSocketServer
{
    public final CountDownLatch started = new CountDownLatch(1);
    private final Map<WebSocket, String> connection_ids = new ConcurrentHashMap<WebSocket, String>();
    private final Map<String, byte[]> keys = new ConcurrentHashMap<String, byte[]>();

    public AlexandriaServer(int port)
    {
        super(new InetSocketAddress("127.0.0.1", port));
    }

    public static void main(String[] args)
    {
        new AlexandriaServer(Integer.parseInt(args[0])).start();
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer message_data)
    {
        AlexandriaCommand ac = new AlexandriaCommand(message_data.array());
        if (ac.getCommandCode().equals(ALEX_CMD_CODE.REGISTER))
            connection_ids.put(conn, ac.getField("src_cid"));
        else if (ac.getCommandCode().equals(ALEX_CMD_CODE.PKI) && "put".equals(ac.getField("Active")))
            keys.put(connection_ids.get(conn), ac.payload);
        else if (ac.getCommandCode().equals(ALEX_CMD_CODE.PKI) && "get".equals(ac.getField("Active")))
        {
            AlexandriaCommand reply = new AlexandriaCommand(ALEX_CMD_CODE.PKI);
            byte[] key = keys.get(ac.getField("Target"));
            reply.setPayload(key == null ? new byte[0] : key);
            conn.send(reply.toByte());
        }
    }

    @Override
    public void onStart()
    {
        System.out.println("Alexandria stand-in listening on ws://127.0.0.1:" + getPort());
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake)
    {
    }

    @Override
    public void onMessage(WebSocket conn, String message)
    {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote)
    {
        connection_ids.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex)
    {
        ex.printStackTrace();
    }
}

/*
 * Connects to a WebSocket server, registers this client's id once the link opens, and sends PKI
 * commands as AlexandriaCommand frames. pki_put sends a key and returns at once. pki_get blocks:
 * it marks the shared status as waiting, sends a request, and polls until a WebSocket callback
 * stores a binary reply and releases the status, or until a deadline passes. The status and reply
 * buffer are shared between the caller's thread and the callback thread.
 */
package org.lorveria.client;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;

import org.lorveria.command.ALEX_CMD_CODE;
import org.lorveria.command.AlexandriaCommand;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;

/**
 * Java Client for Alexandria Cipher
 */
public class AlexCipherClient 
{
    private WebSocketClient websocket_client ;
    private String local_id ;
    
    /**
     * Volatile so the poll loop in pki_get sees writes made on the WebSocket callback thread;
     * RELEASE means no reply is awaited.
     */
    private volatile String local_status = LOCAL_STATUS.RELEASE;
    private volatile byte[] local_buf  = new byte[0];
	
	public AlexCipherClient(String local_id , String websocket_path)
	{
		this.local_id = local_id;
		try {
			websocket_client = new WebSocketClient(new URI(websocket_path), new Draft_17()) {
			
				@Override
				public void onOpen(ServerHandshake handshakedata) {
					register();
				}
			
				@Override
				public void onMessage(String message) {
					
				}
			
				@Override
				public void onMessage(ByteBuffer message_data) {
					// Any binary message is taken as the reply and releases the waiting caller.
					local_buf = message_data.array();
					local_status = LOCAL_STATUS.RELEASE;
				}
			
				@Override
				public void onError(Exception ex) {
					ex.printStackTrace();
					// Releasing on error or close lets pki_get return early instead of waiting out
					// the deadline.
					local_status = LOCAL_STATUS.RELEASE;
				}
			
				@Override
				public void onClose(int code, String reason, boolean remote) {
					local_status = LOCAL_STATUS.RELEASE;
				}
		};
	    // Waits for the connection to open or fail before the constructor returns.
	    websocket_client.connectBlocking();
	   
		} catch (URISyntaxException ex) {
			System.out.print(websocket_path + " is not a valid WebSocket URI\n");
		}
		catch (Exception ex)
		{
			websocket_client.close();
		}
	}
	
	private void register()
	{
		AlexandriaCommand ac = new AlexandriaCommand(ALEX_CMD_CODE.REGISTER);
		ac.setField("src_cid", this.local_id);
		websocket_client.send(ac.toByte());
	}
	
	public void pki_put(byte[] key_buffer)
	{
		AlexandriaCommand ac = new AlexandriaCommand(ALEX_CMD_CODE.PKI);
		ac.setField("Active", "put");
		ac.setPayload(key_buffer);
		websocket_client.send(ac.toByte());
	}
	
	public byte[] pki_get(String target_id)
	{
		// Cleared first so an earlier reply is not returned if no new one arrives.
		this.local_buf = new byte[0];
		AlexandriaCommand ac = new AlexandriaCommand(ALEX_CMD_CODE.PKI);
		ac.setField("Active", "get");
		ac.setField("Target", target_id);
		// Set before sending, so a fast reply's RELEASE cannot be overwritten back to WAITING.
		this.local_status = LOCAL_STATUS.WAITING;
		websocket_client.send(ac.toByte());
		// 30000 ms with 500 ms sleeps gives at most about 60 polls.
		long deadline = System.currentTimeMillis() + 30000;
		// Poll until onMessage delivers the reply, or a close, an error or the deadline releases the status
		while (this.local_status.equals(LOCAL_STATUS.WAITING) && System.currentTimeMillis() < deadline)
		{
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// After a timeout the buffer is still the empty array set above.
		return new AlexandriaCommand(this.local_buf).payload;
	}
}

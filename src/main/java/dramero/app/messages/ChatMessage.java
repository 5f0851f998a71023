package dramero.app.messages;

import java.util.Date;

import com.voipswitch.messaging.Message;

/**
 * A chat message of the social hub (status 0 incoming, 1 outgoing).
 */
public class ChatMessage extends Message {

	public ChatMessage(long id, int type, String address, String body, Date date, int status, long threadId) {
		super(id, type, address, body, date, status, threadId);
	}
}

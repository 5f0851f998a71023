package dramero.app.service.xmpp;

/**
 * A chat message: the peer is the sender of an incoming message and the recipient of an outgoing
 * one.
 */
public class XmppMessage {
	private final String from;
	private final String body;

	public XmppMessage(String from, String body) {
		this.from = from;
		this.body = body;
	}

	public String getFrom() {
		return from;
	}

	public String getBody() {
		return body;
	}

	@Override
	public String toString() {
		return String.format("%s: %s", from, body);
	}
}

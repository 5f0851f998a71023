/*
 * Wraps a JID string as given, without validation, so parse never rejects input.
 */
package dramero.app.service.xmpp;

/**
 * A JID: user@domain/resource.
 */
public final class XmppUri {
	private final String jid;

	private XmppUri(String jid) {
		this.jid = jid;
	}

	public static XmppUri parse(String jid) {
		return new XmppUri(jid);
	}

	public String getJid() {
		return jid;
	}

	/**
	 * The JID without its resource.
	 */
	public String getBareJid() {
		final int slash = jid.indexOf('/');
		return slash < 0 ? jid : jid.substring(0, slash);
	}

	@Override
	public String toString() {
		return jid;
	}
}

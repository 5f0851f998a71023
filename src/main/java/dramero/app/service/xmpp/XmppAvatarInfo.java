/*
 * Holds a contact's JID and announced avatar hash, fixed at construction; toString joins them with
 * one space.
 */
package dramero.app.service.xmpp;

/**
 * An avatar hash announced by a contact.
 */
public class XmppAvatarInfo {
	private final String jid;
	private final String hash;

	public XmppAvatarInfo(String jid, String hash) {
		this.jid = jid;
		this.hash = hash;
	}

	public String getJid() {
		return jid;
	}

	public String getHash() {
		return hash;
	}

	@Override
	public String toString() {
		return jid + " " + hash;
	}
}

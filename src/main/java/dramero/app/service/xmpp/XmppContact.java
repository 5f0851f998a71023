/*
 * Holds a roster contact's address, nick and group, all final and set once.
 */
package dramero.app.service.xmpp;

/**
 * A roster contact of an account: address, nick and group.
 */
public class XmppContact {
	private final long id;
	private final XmppUri uri;
	private final String nick;
	private final String group;

	public XmppContact(long id, XmppUri uri, String nick, String group) {
		this.id = id;
		this.uri = uri;
		this.nick = nick;
		this.group = group;
	}

	public XmppContact(XmppUri uri, String nick) {
		// The shorter constructors chain here with id -1 and no group.
		this(-1L, uri, nick, null);
	}

	public XmppContact(XmppUri uri) {
		this(uri, null);
	}

	public XmppUri getUri() {
		return uri;
	}

	public String getNick() {
		return nick;
	}

	public String getGroup() {
		return group;
	}

	@Override
	public String toString() {
		return String.format("%s (%s)", uri, nick);
	}
}

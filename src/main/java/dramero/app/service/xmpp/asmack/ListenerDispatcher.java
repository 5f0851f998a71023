/*
 * Holds a session and a ListenerSet and forwards avatar events to the set, passing the session as
 * the source. dispatchContact calls onAvatarUpdate, and dispatchAvatar hands over the image bytes
 * through onAvatarReceived.
 */
package dramero.app.service.xmpp.asmack;

import dramero.app.service.xmpp.XmppAvatarInfo;
import dramero.app.service.xmpp.connection.ListenerSet;
import dramero.app.service.xmpp.connection.XmppClient;

public final class ListenerDispatcher {
	private XmppClient session;
	private ListenerSet dispatcher;

	public ListenerDispatcher(XmppClient session, ListenerSet dispatcher) {
		this.session = session;
		this.dispatcher = dispatcher;
	}

	public final void dispatchContact(XmppAvatarInfo c) {
		this.dispatcher.onAvatarUpdate(session, c);
	}

	public final void dispatchAvatar(XmppAvatarInfo c, byte[] avatar) {
		this.dispatcher.onAvatarReceived(session, c, avatar);
	}
}

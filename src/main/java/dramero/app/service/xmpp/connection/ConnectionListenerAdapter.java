package dramero.app.service.xmpp.connection;

import dramero.app.service.xmpp.XmppAvatarInfo;
import dramero.app.service.xmpp.XmppError;
import dramero.app.service.xmpp.XmppMessage;

/**
 * Empty handlers for every event. Only onConnected and onError can be overridden; the others are
 * final, so subclasses cannot act on avatar, contact, roster or text events.
 */
public class ConnectionListenerAdapter implements ConnectionListener2 {

	@Override
	public final void onAvatarReceived(XmppClient client, XmppAvatarInfo contact, byte[] bytes) {
		
	}

	@Override
	public void onConnected(XmppClient client) {
		
	}

	@Override
	public final void onContactReceived(XmppClient client, XmppAvatarInfo contact) {
		
	}

	@Override
	public void onError(XmppClient client, XmppError error) {
		
	}

	@Override
	public final void onRosterReceived(XmppClient client, XmppMessage from) {
		
	}

	@Override
	public final void onTextReceived(XmppClient client, String from) {
		
	}

}

package dramero.app.service.xmpp.connection;

import dramero.app.service.xmpp.XmppAvatarInfo;
import dramero.app.service.xmpp.XmppError;
import dramero.app.service.xmpp.XmppMessage;

/**
 * Empty handlers for every event. Only onConnectionClosed and onError can be overridden; the
 * others are final, so subclasses cannot act on avatar, avatar update, message or subscription
 * request events.
 */
public class ConnectionListenerAdapter implements ClientListener {

	@Override
	public final void onAvatarReceived(XmppClient client, XmppAvatarInfo contact, byte[] bytes) {
		
	}

	@Override
	public void onConnectionClosed(XmppClient client) {
		
	}

	@Override
	public final void onAvatarUpdate(XmppClient client, XmppAvatarInfo contact) {
		
	}

	@Override
	public void onError(XmppClient client, XmppError error) {
		
	}

	@Override
	public final void onMessageReceived(XmppClient client, XmppMessage message) {
		
	}

	@Override
	public final void onSubscriptionRequest(XmppClient client, String from) {
		
	}

}

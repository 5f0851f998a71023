/*
 * Implements every XmppListener callback as an empty method. A listener can extend this class,
 * override only the events it handles, and ignore the rest. Because every method does nothing, a
 * subclass that forgets an override silently drops that event instead of failing to compile.
 */
package dramero.app.service.xmpp;

/**
 * Empty handlers for every XMPP event; subclasses override what they need.
 */
public class XmppEventAdapter implements XmppListener {

	public void onConnecting(XmppAccount account) {
	}

	public void onConnected(XmppAccount account) {
	}

	public void onConnectionError(XmppAccount account, XmppError error) {
	}

	public void onDisconnected(XmppAccount account) {
	}

	public void onRosterRetrieved(XmppAccount account, XmppRoster roster) {
	}

	public void onMessageSent(XmppAccount account, XmppMessage message) {
	}

	public void onMessageReceived(XmppAccount account, XmppMessage message) {
	}

	public void onPresenceChanged(XmppAccount account, XmppPresence presence) {
	}

	public void onPresenceSent(XmppAccount account, int type, String status) {
	}

	public void onContactAdded(XmppAccount account, XmppContact contact) {
	}

	public void onContactDeleted(XmppAccount account, String jid) {
	}

	public void onContactUpdated(XmppAccount account, XmppContact contact) {
	}

	public void onSubscriptionRequest(XmppAccount account, String jid) {
	}

	public void onVCardRetrieved(XmppAccount account, String jid, XmppVCard vcard) {
	}

	/**
	 * Carries only the announced hash; the image bytes arrive separately through onAvatarReceived.
	 */
	public void onAvatarInfo(XmppAccount account, XmppAvatarInfo info) {
	}

	public void onAvatarReceived(XmppAccount account, XmppAvatarInfo info, byte[] data) {
	}
}

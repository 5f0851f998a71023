/*
 * Lists the callbacks for one account's XMPP events: connection progress and loss, roster
 * retrieval, messages in both directions, presence, contact changes, subscription requests, vCards
 * and avatars. Every method names the XmppAccount it concerns, so one listener can serve several
 * accounts.
 */
package dramero.app.service.xmpp;

/**
 * Events of the XMPP subsystem for one account.
 */
public interface XmppListener {

	void onConnecting(XmppAccount account);

	void onConnected(XmppAccount account);

	void onConnectionError(XmppAccount account, XmppError error);

	void onDisconnected(XmppAccount account);

	/**
	 * Later changes to this roster reach the roster's own XmppRosterEventListeners and do not come
	 * through this interface.
	 */
	void onRosterRetrieved(XmppAccount account, XmppRoster roster);

	void onMessageSent(XmppAccount account, XmppMessage message);

	void onMessageReceived(XmppAccount account, XmppMessage message);

	/**
	 * The status in the presence follows XmppPresence's codes, from -1 unknown through 7 offline.
	 */
	void onPresenceChanged(XmppAccount account, XmppPresence presence);

	/**
	 * A presence type and status text sent for the account.
	 */
	void onPresenceSent(XmppAccount account, int type, String status);

	void onContactAdded(XmppAccount account, XmppContact contact);

	void onContactDeleted(XmppAccount account, String jid);

	void onContactUpdated(XmppAccount account, XmppContact contact);

	void onSubscriptionRequest(XmppAccount account, String jid);

	void onVCardRetrieved(XmppAccount account, String jid, XmppVCard vcard);

	void onAvatarInfo(XmppAccount account, XmppAvatarInfo info);

	void onAvatarReceived(XmppAccount account, XmppAvatarInfo info, byte[] data);
}

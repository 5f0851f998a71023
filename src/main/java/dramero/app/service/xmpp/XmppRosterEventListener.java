package dramero.app.service.xmpp;

import java.util.Collection;

/**
 * Changes of a roster after it was retrieved.
 */
public interface XmppRosterEventListener {

	void onRosterAdded(XmppRoster roster, Collection<RosterContact> added);

	/**
	 * Entries removed from the roster, by JID.
	 */
	void onSubscriptionRequests(Collection<String> jids);

	/**
	 * Entries changed in the roster.
	 */
	void onRosterRemoved(XmppRoster roster, Collection<RosterContact> updated);

	void onRosterChanged(XmppPresence presence);
}

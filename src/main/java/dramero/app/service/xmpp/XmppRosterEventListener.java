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
	void onEntriesDeleted(Collection<String> jids);

	/**
	 * Entries changed in the roster.
	 */
	void onEntriesUpdated(XmppRoster roster, Collection<RosterContact> updated);

	void onRosterChanged(XmppPresence presence);
}

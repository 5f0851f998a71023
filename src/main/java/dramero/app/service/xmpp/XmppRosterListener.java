package dramero.app.service.xmpp;

/**
 * Roster store with an overridable handler for the retrieved roster.
 */
public class XmppRosterListener implements RosterStore {

	public void onRosterRetrieved(XmppAccount account, XmppRoster roster) {
	}
}

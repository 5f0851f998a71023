package dramero.app.service.xmpp;

/**
 * Takes a retrieved roster before the listeners hear of it.
 */
public interface RosterStore {

	void onRosterRetrieved(XmppAccount account, XmppRoster roster);
}

/*
 * Fetches the roster from the client, hands it to the roster store, then announces it to the
 * listener list, with both calls tagged with the command's account.
 */
package dramero.app.service.xmpp.command;

import com.voipswitch.util.Log;

import dramero.app.service.xmpp.RosterStore;
import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.XmppException;
import dramero.app.service.xmpp.XmppRoster;
import dramero.app.service.xmpp.connection.XmppClient;
import dramero.app.service.xmpp.core.XmppListenerList;

public final class RosterRetrieveCommand extends Command {

	private RosterStore rosterStore;
	
	public RosterRetrieveCommand(XmppAccount account, RosterStore rosterStore) {
		super(account);
		
		this.rosterStore = rosterStore;
	}

	@Override
	public final void execute(final XmppClient client, XmppListenerList listeners) throws XmppException {
		Log.debug("XMPP connection - roster retrieve");

		XmppRoster roster = client.retrieveRoster();

		// The store is updated before listeners are called, so it already holds the roster when
		// they run; a throwing retrieveRoster skips both.
		rosterStore.onRosterRetrieved(this.getAccount(), roster);

		listeners.onRosterRetrieved(getAccount(), roster);
	}
}

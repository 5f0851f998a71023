package dramero.app.service.xmpp.core;

import com.voipswitch.util.Logger;

import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.XmppRoster;
import dramero.app.service.xmpp.XmppRosterListener;

/**
 * Roster listener used only internally; on roster
 * retrieval it attaches the handler's roster event
 * forwarder to the new roster.
 */
final class RosterRelay extends XmppRosterListener
{
	final AccountHandler accountHandler;

	RosterRelay(AccountHandler accountHandler)
	{
		this.accountHandler = accountHandler;
	}

	@Override
	public final void onRosterRetrieved(final XmppAccount account, XmppRoster roster)
	{
		Logger.debug("XMPP account handler - roster retrieved");
		synchronized(accountHandler.lock)
		{
			// Detaches from the previous roster first, so a replaced roster stops sending events.
			// The roster is null on the first retrieval.
			if (accountHandler.roster != null)
			{
				accountHandler.roster.removeListener(accountHandler.rosterForwarder);
			}
			accountHandler.roster = roster;
			// A null roster throws NullPointerException here while the lock is held.
			accountHandler.roster.addListener(accountHandler.rosterForwarder);
		}
	}
}

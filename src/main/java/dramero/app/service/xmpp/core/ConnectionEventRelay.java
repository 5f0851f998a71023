/*
 * Relays connection-manager callbacks for one AccountHandler to whatever listener list its
 * ListenerHolder currently returns. onConnected does more than report: it submits an initial
 * presence built from the account's stored status, then a roster retrieve. The roster retrieve's
 * result goes to the handler's RosterRelay. Both submissions run under the handler's shared lock.
 * If checkConnected finds no client or command executor, the error is logged and the submission is
 * skipped.
 */
package dramero.app.service.xmpp.core;

import com.voipswitch.util.Logger;

import dramero.app.service.xmpp.XmppError;
import dramero.app.service.xmpp.command.RosterRetrieveCommand;
import dramero.app.service.xmpp.connection.ConnectionCallback;

final class ConnectionEventRelay implements ConnectionCallback
{
	final AccountHandler accountHandler;
	
	ConnectionEventRelay(AccountHandler accountHandler)
	{
		this.accountHandler = accountHandler;
	}
	
	public final void onConnecting()
	{
		accountHandler.listenerHolder.getListeners().onConnecting(accountHandler.account);
	}

	public final void onDisconnected()
	{
		accountHandler.listenerHolder.getListeners().onDisconnected(accountHandler.account);
	}

	public final void onConnected()
	{
		accountHandler.listenerHolder.getListeners().onConnected(accountHandler.account);

		// generating and submitting initial presence update
		synchronized (accountHandler.lock)
		{
			Logger.debug("XMPP account handler - scheduling presence update command");
			try
			{
				// Java monitors are reentrant, so taking the handler's lock again inside the outer
				// block on the same lock never blocks.
				synchronized(accountHandler.lock)
				{
					accountHandler.checkConnected();
					// This goes through the final internal method, not the overridable
					// sendPresence, so even a FacebookAccountHandler submits a plain
					// PresenceCommand here.
					accountHandler.sendPresenceInternal(accountHandler.account.getStatus(),
						accountHandler.account.getStatusText());
				}
			}
			catch (Exception e1)
			{
				Logger.error(e1);
			}
		}

		// retrieve roster as soon as connection is established.
		Logger.debug("XMPP account handler - scheduling roster retrieve");
		try
		{
			synchronized(accountHandler.lock)
			{
				accountHandler.checkConnected();
				try
				{
					// rosterListener is the handler's RosterRelay; when the roster arrives it
					// moves the roster event forwarder onto the new roster.
					accountHandler.commandExecutor.submit(new RosterRetrieveCommand(accountHandler.account, accountHandler.rosterListener));
				}
				catch (Exception e)
				{
					Logger.error(e);
				}
			}
		}
		catch (Exception e1)
		{
			Logger.error(e1);
		}
	}

	public final void onFailed(XmppError error)
	{
		accountHandler.listenerHolder.getListeners().onConnectionError(accountHandler.account, error);
	}

	@Override
	public void onReconnecting() 
	{
		// Reconnecting has no event of its own and is reported to listeners as a disconnect.
		accountHandler.listenerHolder.getListeners().onDisconnected(accountHandler.account);
	}
}

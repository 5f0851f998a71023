/*
 * Account handler for Facebook accounts whose only change is how an explicit presence update is
 * sent.
 */
package dramero.app.service.xmpp.facebook;

import com.voipswitch.util.Logger;

import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.XmppException;
import dramero.app.service.xmpp.connection.ConnectionManagerApi;
import dramero.app.service.xmpp.core.AccountHandler;
import dramero.app.service.xmpp.core.ListenerHolder;

public final class FacebookAccountHandler extends AccountHandler
{
	public FacebookAccountHandler(XmppAccount account, ConnectionManagerApi connectionManager, ListenerHolder listenerHolder)
	{
		super(account, connectionManager, listenerHolder);
	}
	
	@Override
	public final void sendPresence(final int presenceType, final String statusText) throws XmppException
	{
		synchronized(lock)
		{
			checkConnected();

			try
			{
				// Uses the same lock and connection check as the base commands but submits a
				// FacebookPresenceCommand. A submit failure is only logged, so the caller sees no
				// exception except error 7 from checkConnected. The initial presence sent after
				// connecting does not pass through here.
				commandExecutor.submit(new FacebookPresenceCommand(getAccount(), presenceType, statusText));
			}
			catch (Exception e)
			{
				Logger.error(e);
			}
		}
	}
}

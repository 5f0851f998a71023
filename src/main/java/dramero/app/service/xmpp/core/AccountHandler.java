package dramero.app.service.xmpp.core;

import com.voipswitch.util.Logger;

import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.XmppContact;
import dramero.app.service.xmpp.XmppError;
import dramero.app.service.xmpp.XmppException;
import dramero.app.service.xmpp.XmppMessage;
import dramero.app.service.xmpp.XmppRoster;
import dramero.app.util.StringUtil;
import dramero.app.service.xmpp.AccountType;
import dramero.app.service.xmpp.asmack.AsmackConnection;
import dramero.app.service.xmpp.connection.asmack.AsmackInitializer;
import dramero.app.service.xmpp.command.AddContactCommand;
import dramero.app.service.xmpp.command.DeleteContactCommand;
import dramero.app.service.xmpp.command.PresenceCommand;
import dramero.app.service.xmpp.command.SendMessageCommand;
import dramero.app.service.xmpp.command.SubscriptionRequestCommand;
import dramero.app.service.xmpp.command.VcardRetrieveCommand;
import dramero.app.service.xmpp.connection.CommandExecutor;
import dramero.app.service.xmpp.connection.ConnectionManagerApi;
import dramero.app.service.xmpp.connection.XmppClient;
import dramero.app.service.xmpp.facebook.FacebookConnection;

/**
 * Account handler - controls behavior defined for a single
 * account.
 */
public class AccountHandler
{
	/**
	 * Guards all connection state. Subclasses and the relay classes in this package lock on this
	 * same object.
	 */
	protected final Object			lock = new Object();
	private final MessageEventRelay clientListener = new MessageEventRelay(this);
	final RosterRelay				rosterListener = new RosterRelay(this);
	final ListenerHolder			listenerHolder;
	final RosterEventRelay			rosterForwarder = new RosterEventRelay(this);
	private final ConstructorMarker      sessionListenerTag = new ConstructorMarker();

	XmppAccount						account;
	protected CommandExecutor		commandExecutor;
	/**
	 * Created on the first connect and kept afterwards, also through disconnect. Only the command
	 * executor is replaced.
	 */
	private XmppClient				client;
	private ConnectionManagerApi	connectionManager;
	XmppRoster						roster;

	public AccountHandler(XmppAccount account, ConnectionManagerApi connectionManager, ListenerHolder listenerHolder)
	{
		this.account = account;
		this.connectionManager = connectionManager;
		this.listenerHolder = listenerHolder;
	}

	/**
	 * Registers for the handled account and opens
	 * a connection through the connection manager.
	 * @throws XmppException if account data is missing
	 * or a connection is already opened
	 */
	public final void connect() throws XmppException
	{
		synchronized (lock)
		{
			Logger.debug(String.format("XMPP account handler - registering to account: %s", account));
			
			XmppAccount account = this.account;
			// The account needs a username, a host, a positive port and a presence type other than
			// 7. Otherwise connect throws error 10.
			boolean isValid = !StringUtil.isEmpty(account.getUsername())
				&& account.getPort() > 0
				&& !StringUtil.isEmpty(account.getHost())
				&& account.getStatus() != 7;

			if (!isValid)
			{
				throw new XmppException(new XmppError(10));
			}

			// Fails with error 6 if the manager or the client reports connected. The first connect
			// always passes, because no client exists yet.
			if (client != null && (connectionManager.isConnected() || client.isConnected()))
			{
				throw new XmppException(new XmppError(6));
			}

			// firing up all surrounding infrastructure
			AsmackInitializer.prepare();
			// The client type follows the account type at the first connect only. Later changes to
			// the account type do not replace an existing client.
			if (client == null)
			{
				client = this.account.getAccountType() == AccountType.FACEBOOK ?
					new FacebookConnection(this.account) : new AsmackConnection();
				client.addListener(this.clientListener);
			}
			
			// if executor already exists discard it 
			if (commandExecutor != null)
			{
				commandExecutor.close();
			}
			commandExecutor = new CommandExecutor(client, listenerHolder);
			connectionManager.open(this.account, client, new ConnectionEventRelay(this));
		}
	}

	public final boolean isConnected()
	{
		synchronized (lock)
		{
			// handler has not been registered with connection manager yet skip processing
			if (client == null)
			{
				return false;
			}

			return client.isConnected();
		}
	}

	/**
	 * Deactivates account. Closes connection (in case if this account was connected)
	 */
	public final void disconnect()
	{
		// Detaches the roster forwarder, closes and drops the executor, closes the manager, then
		// resets to the default listeners. The client is kept.
		synchronized (lock)
		{
			if (roster != null)
			{
				roster.removeListener(rosterForwarder);
			}
			if (commandExecutor != null)
			{
				commandExecutor.close();
				commandExecutor = null;
			}
			connectionManager.close();
			// From here on, events go to the shared default list in ListenerHolder.
			listenerHolder.setListeners(null);
		}
	}

	/**
	 * Sends presence to a server.
     *
	 * @throws XmppException if there is no connection
	 */
	public void sendPresence(final int presenceType, final String statusText) throws XmppException
	{
		sendPresenceInternal(presenceType, statusText);
	}

	/**
	 * Used both by sendPresence and by the connection relay after connect. Submit failures are
	 * logged, not thrown.
	 */
	final void sendPresenceInternal(final int presenceType, final String statusText) throws XmppException
	{
		synchronized (lock)
		{
			checkConnected();

			try
			{
				commandExecutor.submit(new PresenceCommand(account, presenceType, statusText));
			}
			catch (Exception e)
			{
				Logger.error(e);
			}
		}
	}

	/**
	 * Checks if there is a connection opened for handled account.
	 * @throws XmppException in case if there is no connection
	 * {@link #connect()}
	 */
	protected final void checkConnected() throws XmppException
	{
		// Passes as soon as connect has created a client and its command executor, and no longer
		// after disconnect. It does not check the live connection state. Otherwise throws error 7.
		if (client == null || commandExecutor == null)
		{
			throw new XmppException(new XmppError(7));
		}
	}

	/**
	 * Returns account, useful for retrieving it in callbacks
	 *
	 * @return account assigned to this handler
	 */
	public final XmppAccount getAccount()
	{
		// Reads under the lock, so callbacks on other threads see the current account.
		synchronized (lock)
		{
			return this.account;
		}
	}

	/**
	 * Submits a vCard retrieve command for the given address
	 */
	public final void retrieveVCard(String jid) throws XmppException 
	{
		// Like the other submit methods: only a missing client throws, and submit failures are
		// logged.
		synchronized (lock)
		{
			checkConnected();

			try
			{
				commandExecutor.submit(new VcardRetrieveCommand(account, jid));
			}
			catch (Exception e)
			{
				Logger.error(e);
			}
		}
	}
	
	/**
	 * Sends new message to the server
	 */
	public final void sendMessage(XmppMessage message) throws XmppException
	{
		synchronized (lock)
		{
			checkConnected();

			try
			{
				commandExecutor.submit(new SendMessageCommand(account, message));
			}
			catch (Exception e)
			{
				Logger.error(e);
			}
		}
	}
	
	/**
	 * Submits a subscription request command
	 */
	public final void requestSubscription(String jid) throws XmppException
	{
		synchronized (lock)
		{
			checkConnected();

			try
			{
				commandExecutor.submit(new SubscriptionRequestCommand(account, jid));
			}
			catch (Exception e)
			{
				Logger.error(e);
			}
		}
	}
	
	/**
	 * Submits an add contact command for the given contact
	 */
	public final void addContact(XmppContact contact) throws XmppException
	{
		synchronized (lock)
		{
			checkConnected();

			try
			{
				commandExecutor.submit(new AddContactCommand(account, contact));
			}
			catch (Exception e)
			{
				Logger.error(e);
			}
		}
	}
	
	/**
	 * Submits a delete contact command for the given contact
	 */
	public final void deleteContact(XmppContact contact) throws XmppException
	{
		synchronized (lock)
		{
			checkConnected();

			try
			{
				commandExecutor.submit(new DeleteContactCommand(account, contact));
			}
			catch (Exception e)
			{
				Logger.error(e);
			}
		}
	}
	
	/**
	 * Asks the connection manager to disconnect asynchronously.
	 */
	public final void disconnectAsync()
	{
		// Does not take the lock, so it can run while another thread holds it.
		connectionManager.disconnectAsync();
	}
}

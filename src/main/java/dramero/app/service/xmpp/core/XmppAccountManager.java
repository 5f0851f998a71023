/*
 * Keeps one handler per non-offline account, and the connection state and last error of every
 * account, in maps keyed by the account object. start loads the accounts from the database and
 * wires the event, messaging and SIP listeners. It must run before the other calls because it sets
 * the database and the handler factory, and stop disconnects everything and clears it. Account
 * edits go to the database first and then add, replace or remove handlers. XmppEventListener also
 * writes the states and errors maps under the same lock.
 */
package dramero.app.service.xmpp.core;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.voipswitch.messaging.MessagingEngine;
import com.voipswitch.messaging.MessagingListener;
import com.voipswitch.util.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.CopyOnWriteArraySet;

import dramero.app.VippieApplication;
import dramero.app.service.hub.ContactItem;
import dramero.app.service.hub.HubEventAdapter;
import dramero.app.service.hub.db.AccountTable;
import dramero.app.service.hub.db.ContactTable;
import dramero.app.service.xmpp.AccountManager;
import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.XmppContact;
import dramero.app.service.xmpp.XmppError;
import dramero.app.service.xmpp.XmppException;
import dramero.app.service.xmpp.XmppListener;
import dramero.app.service.xmpp.XmppMessage;
import dramero.app.service.xmpp.XmppPresence;
import dramero.app.service.xmpp.XmppUri;
import dramero.app.service.xmpp.core.helper.XmppHelper;

/**
 * Handles account login, logout and events like new message. Events are sent through callbacks.
 */
public final class XmppAccountManager implements AccountManager {

	private static final XmppAccountManager instance = new XmppAccountManager();

	private AccountHandlerFactory handlerFactory;
	/**
	 * Guards handlers, states and errors, and XmppEventListener synchronizes on it too.
	 */
	final Object lock = new Object();

	/**
	 * Every handler built by the factory gets this registry. start adds xmppEventListener to it,
	 * and addHandlerCallback adds further listeners.
	 */
	private final XmppListenerList handlerRegistry = new XmppListenerList();
	private final XmppEventListener xmppEventListener = new XmppEventListener(this);

	/**
	 * In start only accounts whose status is not 7 get a handler here, while states gets an entry
	 * for every account.
	 */
	private Map handlers = new HashMap();
	Map states = new HashMap();
	Map errors = new HashMap();
	/**
	 * Copy-on-write, so the notification loops can iterate while other threads add or remove
	 * listeners.
	 */
	CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
	private MessagingEngine messagingEngine;
	private XmppHelper helper = null;

	private SipRegistrationListener registrationListener = null;

	/**
	 * Set in start and nulled in stop, and passed to every table helper, so calls made outside
	 * that window hand them null.
	 */
	SQLiteDatabase database;

	/**
	 * Scans linearly and compares account ids, so XmppAccount equality plays no part. Returns the
	 * first match, or null if none matches.
	 */
	final AccountHandler findHandlerById(long id) {
		synchronized (lock) {
			for (Iterator iterator = handlers.entrySet().iterator(); iterator.hasNext();) {
				Entry entry = (Entry) iterator.next();
				if (((XmppAccount) entry.getKey()).getId() == id)
					return (AccountHandler) entry.getValue();
			}
			return null;
		}
	}
	
	/*
	 * Loads existing accounts from database and creates handlers for those
	 * that are not offline.
	 */
	@Override
	public void start(final SQLiteDatabase database){
        // The factory and the registry listener are set up before the account loop because
        // createHandler needs both.
        synchronized (lock) {
        	this.database = database;
            handlerFactory = new DefaultAccountHandlerFactory(handlerRegistry);
            handlerRegistry.addListener(xmppEventListener);
            messagingEngine = VippieApplication.getMessagingEngine();
            messagingEngine.addListener(messagingListener);
            helper = new XmppHelper(this);

            final List accounts = AccountTable.getAccounts(database);
            for (final Iterator iterator = accounts.iterator(); iterator.hasNext();) {
            	final XmppAccount account = (XmppAccount) iterator.next();
            	// 7: offline, no handler is kept
            	if (account.getStatus() != 7) {
                    final AccountHandler handler = handlerFactory.createHandler(account);
	            	handlers.put(account, handler);
            	}
                // Offline accounts also get DISCONNECTED, so getState has an answer for every
                // stored account.
                states.put(account, ConnectionState.DISCONNECTED);
            }

            errors.clear();
            
            registrationListener = new SipRegistrationListener(this);
    		VippieApplication.getInstance().getSip().addListener(registrationListener);
        }
	}

	@Override
	public ConnectionState getState(final XmppAccount account) {
		return findState(account);
	}

	@Override
	public XmppError getError(final XmppAccount account) {
		synchronized (lock) {
			return (XmppError) errors.get(account);
		}
	}

	private ConnectionState findState(final XmppAccount account) {
		synchronized (lock) {
			return (ConnectionState) states.get(account);
		}
	}

	/**
	 * Reloads the account from the database and looks it up in states, which works only if that
	 * copy equals the map key under XmppAccount's equals and hashCode.
	 */
	@Override
	public ConnectionState getStateByAccountId(final long accountId) {
		final XmppAccount account = AccountTable.findAccount(database, accountId);
		return findState(account);

	}		
	
	/**
	 * Connects each handler that is not already connected. It works on a snapshot so that connect
	 * runs outside lock. The first exception ends the loop and is only logged, so the handlers
	 * after it stay unconnected.
	 */
	@Override
	public void registerAccounts(){
		try{
			final Map handlersCopy;
			synchronized (lock) {
		            handlersCopy = new HashMap(handlers);
		       }
			for (Iterator iterator = handlersCopy.entrySet().iterator(); iterator.hasNext();) {
	            final Entry entry = (Entry) iterator.next();
	            final AccountHandler handler = (AccountHandler) entry.getValue();
	            if (!handler.isConnected()) {
	            	handler.connect();
	            }
	        }
		}
		catch(Exception ex){
			Logger.error("Registering accounts failed. Reason: "+ ex.getMessage());
		}
	}
 
	/**
	 * Disconnects each handler while holding lock, then empties the maps, drops the database and
	 * unregisters the engine, registry and SIP listeners that start added.
	 */
	@Override
	public void stop() {
		Logger.debug("XMPP manager - closing");
		synchronized (lock) {
			if (handlers != null) {
				for (Iterator iterator = handlers.entrySet().iterator(); iterator.hasNext();) {
					final Entry entry = (Entry) iterator.next();
					final AccountHandler handler = (AccountHandler) entry.getValue();
					handler.disconnect();
				}
				handlers.clear();
			}
			if (states != null) {
				states.clear();
			}
			if (errors != null) {
				errors.clear();
			}
			if (database != null) {
				database = null;
			}
			
			handlerRegistry.removeListener(xmppEventListener);	
			messagingEngine.removeListener(messagingListener);
			
			if(helper!=null)
				helper.stop();
			if(registrationListener!=null)
				VippieApplication.getInstance().getSip().removeListener(registrationListener);
		}
	}

	@Override
	public void addListener(final HubEventAdapter listener) {
		if (listener != null)
			listeners.add(listener);
	}

	@Override
	public void removeListener(final HubEventAdapter listener) {
		if (listener != null)
			listeners.remove(listener);
	}

	@Override
	public List getAccounts() {
		return AccountTable.getAccounts(database);
	}

	/**
	 * A positive row id is the only success. That id is stored on the account before the handler
	 * is built, and the handler is then connected. Connect failures are only printed, so true
	 * means the account was stored, not that it is connected.
	 */
	@Override
	public boolean addAccount(final XmppAccount account) {
		if (AccountTable.accountExists(database, account)) {
			Logger.error("Account " + account + " already exists!");
			return false;
		} else {
			final long rowId = AccountTable.insertAccount(database, account);
			if (rowId > 0) {
				account.setId(rowId);
				final AccountHandler handler = handlerFactory.createHandler(account);
				synchronized (lock) {
					handlers.put(account, handler);
				}

				connectHandler(handler);
				return true;
			}
		}

		return false;
	}

	/**
	 * Contacts and the handler are removed only when the delete removed at least one row.
	 */
	@Override
	public boolean removeAccount(final XmppAccount account) {
		Logger.debug("Removing account: " + account);
		if (AccountTable.deleteAccount(database, account) > 0) {
			ContactTable.removeAccountContacts(database, account.getId());
			removeHandler(account);
			return true;
		}
		return false;
	}

	@Override
	public boolean updateAccount(final XmppAccount account) {
		/*
		 * Changed credentials replace the handler; otherwise only the status
		 * of the account is applied.
		 */
		boolean success = false;
		final XmppAccount existingAccount = AccountTable.findAccount(database, account.getId());
		// A null password counts as unchanged, while the username is always compared. For example,
		// the same username with a null password goes to the status branch.
		if (!account.getUsername().equals(existingAccount.getUsername())
				|| account.getPassword() != null && !account.getPassword().equals(existingAccount.getPassword())) {
			if (AccountTable.updateAccount(database, account)) {
				success = replaceAccount(account, existingAccount);
			}
		} else {
			// With unchanged credentials, the account's own status and status text become a
			// presence that is applied through handleAccountStatus.
			final XmppPresence presence = new XmppPresence(account.getJid(), account.getStatus(),
					account.getStatusText());
			handleAccountStatus(account, presence);
			success = true;
		}
		return success;
	}

	/*
	 * called when username or password changes
	 */
	boolean replaceAccount(final XmppAccount account, final XmppAccount oldAccount) {
		ContactTable.removeAccountContacts(database, account.getId());
		removeHandler(oldAccount);
		addHandler(account);
		return true;
	}

	/**
	 * Unlike addAccount, this also resets the account's state to DISCONNECTED. The handler is
	 * built and connected outside lock.
	 */
	private void addHandler(final XmppAccount account) {
		final AccountHandler handler = handlerFactory.createHandler(account);

		synchronized (lock) {
			handlers.put(account, handler);
	        states.put(account, ConnectionState.DISCONNECTED);
		}

		connectHandler(handler);
	}

	@Override
	public void handleAccountStatus(final XmppAccount account, final XmppPresence presence) {
		// 7: offline, the handler is dropped
		if (presence.getStatus() == 7) {
			removeHandler(account);
			AccountTable.updateStatus(database, account, presence.getStatus(), presence.getStatusText());
			synchronized (lock) {
				states.put(account, ConnectionState.DISCONNECTED);
			}

			notifyStateChanged(account, ConnectionState.DISCONNECTED, null);
		} else {
			// A missing handler, such as after a status of 7, is created with the new status. A
			// handler that is not connected gets connected, and a connected one only sends the
			// presence.
			final AccountHandler handler = findHandler(account);
			if (handler == null) {
				account.setStatus(presence.getStatus());
				addHandler(account);
			} else if (!handler.isConnected()) {
				connectHandler(handler);
			} else {
				try {
					handler.sendPresence(presence.getStatus(), presence.getStatusText());
				} catch (final XmppException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void removeHandler(final XmppAccount account) {
		Logger.debug("Removing handler for account " + account);
		final AccountHandler handler = findHandler(account);
		if (handler != null) {
			handler.disconnect();
			synchronized (lock) {
				handlers.remove(account);
				Logger.debug("XmppAccountHandler removed succesfully!");
			}
		} else {
			Logger.warn("Removing XmppAccountHandler failed! Handler does not exist!");
		}
	}

	/**
	 * Matches with account.equals rather than a map lookup, so the argument must not be null.
	 * Returns null when nothing matches.
	 */
	private AccountHandler findHandler(final XmppAccount account) {
		synchronized (lock) {
			for (final Iterator iterator = handlers.entrySet().iterator(); iterator.hasNext();) {
				final Entry entry = (Entry) iterator.next();
				if (account.equals(entry.getKey())) {
					return (AccountHandler) entry.getValue();
				}
			}
			return null;
		}
	}

	/**
	 * An unknown account id is ignored, while an XmppException from the handler reaches the
	 * caller.
	 */
	@Override
	public void sendMessage(final XmppMessage msg, long accountId) throws XmppException {
		Logger.error("accountId: "+accountId+", sending message: "+msg);
		final AccountHandler handler = findHandlerById(accountId);
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	/**
	 * Prints and swallows XmppException, so callers cannot tell whether the connect was started.
	 */
	private static void connectHandler(final AccountHandler handler) {
		try {
			handler.connect();
		} catch (final XmppException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isConnected(long accountId){
		final AccountHandler handler = findHandlerById(accountId);
		if(handler!= null){
			return handler.isConnected();
		}
		
		return false;
	}
	
	public static AccountManager getInstance() {
		return instance;
	}

	@Override
	public String getAccountName(final long accountId) {
		return AccountTable.findAccount(database, accountId).getAccountName();
	}

	/**
	 * Callers run this outside lock and after updating the maps, so listeners that call getState
	 * see the new value.
	 */
	void notifyStateChanged(final XmppAccount account, final ConnectionState state, final XmppError error) {
		for (final Iterator iterator = listeners.iterator(); iterator.hasNext();) {
			final HubEventAdapter listener = (HubEventAdapter) iterator.next();
			listener.onConnectionStateChanged(account, state, error);
		}
	}

	@Override
	public void addHandlerCallback(final XmppListener listener) {
		handlerRegistry.addListener(listener);
	}

	@Override
	public void startService(final Context context) {
		Logger.debug("XMPP manager - service starting");
		context.startService(new Intent(context, XmppService.class));
	}

	@Override
	public void stopService(final Context context) {
		Logger.debug("XMPP manager - service stopping");
		context.stopService(new Intent(context, XmppService.class));
	}

	/**
	 * Only the contact's bare JID is used, and it also serves as the nickname when none is set. An
	 * account without a handler does nothing.
	 */
	@Override
	public void addContact(final XmppAccount account, final XmppContact contact) {
		final AccountHandler handler = findHandlerById(account.getId());
		String currentJid = null;
		try {
			if (handler != null) {
				currentJid = contact.getUri().getJid();

				final String nick = (contact.getNick() == null) ? currentJid : contact.getNick();
				handler.addContact(new XmppContact(XmppUri.parse(currentJid), nick));
			}
		} catch (final XmppException e) {
			e.printStackTrace();
		}

	}

    @Override
    public void deleteContact(final ContactItem contact) {
        final AccountHandler handler = findHandlerById(contact.getAccountId());
        
		if (handler!=null) {
			try {
				final XmppContact xmppContact = new XmppContact(XmppUri.parse(contact.getName()));
				handler.deleteContact(xmppContact);
				
			} catch (final XmppException e) {
				e.printStackTrace();
			}
		}
		else
			Logger.error("Account with id: "+ contact.getAccountId() +" does not exist! Failure!!!");
    }
	
	@Override
	public void unsupportedOperation() {
		throw new IllegalStateException("method not supported!");
	}

	/**
	 * Asks each handler to disconnect asynchronously but keeps it in the map, so registerAccounts
	 * can later connect the same handlers again.
	 */
	@Override
	public void pauseAll() {
		synchronized (lock) {
			synchronized (lock) {
				for (Iterator iterator = handlers.entrySet().iterator(); iterator.hasNext();) {
					final Entry entry = (Entry) iterator.next();
					final AccountHandler handler = (AccountHandler) entry.getValue();

					handler.disconnectAsync();
				}
			}
		}
		
	}

	/**
	 * Returns a read-only view, not a copy. Later changes to handlers show through it, and
	 * iterating it is not guarded by lock.
	 */
	public final Map getHandlers() {
		synchronized (lock) {
			return Collections.unmodifiableMap(handlers);
		}
	}
	
	/**
	 * Gives ConnectivityListener this manager so its callbacks can reach the hub listeners. start
	 * registers it with the messaging engine and stop removes it.
	 */
	private MessagingListener messagingListener = new ConnectivityListener(this);
}

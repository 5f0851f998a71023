/*
 * Receives per-account XMPP events from the shared handler registry and turns them into database
 * writes, manager state and hub-listener calls. Roster and presence events update hub_contact
 * rows, and roster and avatar-info events also request vCards for contacts whose avatar is stale.
 * Connection events record the state and error in the manager's maps under its lock, clear
 * contacts on a disconnect or an error, and then notify outside the lock. The manager's database
 * field is read on each call, so events that arrive after stop see null.
 */
package dramero.app.service.xmpp.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.voipswitch.messaging.MessagingEngine;
import com.voipswitch.util.Logger;

import java.util.Calendar;
import java.util.Iterator;

import dramero.app.ContextHolder;
import dramero.app.DatabaseProvider;
import dramero.app.VippieApplication;
import dramero.app.messages.ChatMessage;
import dramero.app.service.hub.HubEventAdapter;
import dramero.app.service.hub.db.AccountTable;
import dramero.app.service.hub.db.ContactTable;
import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.XmppAvatarInfo;
import dramero.app.service.xmpp.XmppContact;
import dramero.app.service.xmpp.XmppError;
import dramero.app.service.xmpp.XmppEventAdapter;
import dramero.app.service.xmpp.XmppException;
import dramero.app.service.xmpp.XmppMessage;
import dramero.app.service.xmpp.XmppPresence;
import dramero.app.service.xmpp.RosterContact;
import dramero.app.service.xmpp.XmppRoster;
import dramero.app.service.xmpp.XmppVCard;
import dramero.app.util.NotificationHelper;

final class XmppEventListener extends XmppEventAdapter {


	final XmppAccountManager manager;


	XmppEventListener(final XmppAccountManager manager) {
		this.manager = manager;
	}

	@Override
	public void onRosterRetrieved(final XmppAccount account, final XmppRoster roster) {
		Logger.debug(String.format("XMPP manager - roster retrieved, size: %d", roster.size()));

		final SQLiteDatabase database = manager.database;

		// A null database or account throws, which skips the listener calls and the avatar sync.
		if (database != null && account != null && roster != null) {
			try {
				// The whole roster is written in one transaction. An exception in any row is
				// printed and the finally block ends the transaction without marking it
				// successful, so none of the roster is kept, yet the listeners are still told.
				database.beginTransaction();
				final ContentValues values = new ContentValues();
				for (int i = 0; i < roster.size(); i++) {
					final RosterContact item = roster.get(i);
					final String name = item.getName();
					final String jid = item.getJid();
					final XmppPresence presence = roster.getPresence(jid);

					// The single ContentValues is reused, so clearing it drops the avatar_sync key
					// that an earlier insert added.
					values.clear();
					values.put("account_id", account.getId());
					values.put("jid", jid);
					values.put("name", name);
					values.put("presence", presence.getStatus());
					values.put("presence_text", presence.getStatusText());

					// Works as an upsert keyed on account id and JID: only new rows get
					// avatar_sync 0, so the avatar state of existing rows survives a refresh.
					int affected_rows = database.update("hub_contact", values,
							" account_id = ? AND jid = ?", new String[] { String.valueOf(account.getId()), jid });

					if(affected_rows<=0){
						values.put("avatar_sync", 0);
						database.insert("hub_contact", null, values);
					}
				}
				database.setTransactionSuccessful();
			} catch (final Exception e) {
				e.printStackTrace();
			} finally {
				database.endTransaction();
			}
		} else
			throw new NullPointerException("insertRoster failed!");
		
		for (final Iterator iterator = manager.listeners.iterator(); iterator.hasNext();) {
			final HubEventAdapter listener = (HubEventAdapter) iterator.next();
			listener.onRosterStored();
		}

		// schedule vcard retrieval only if no vcard/avatar is available or
		// available is different
		syncAvatars(account, roster);
	}

	/**
	 * Checks each roster JID against the stored avatar state and asks the account's handler for a
	 * vCard for each stale JID.
	 */
	private void syncAvatars(final XmppAccount account, final XmppRoster roster) {
		Logger.verbose("Synchronizing avatars for account id:  " + account.getId());
		for (int i = 0; i < roster.size(); i++) {
			final RosterContact item = roster.get(i);
			final String jid = item.getJid();
			// check whether avatar is up-to-date
			if (ContactTable.isAvatarUpToDate(manager.database, account, jid)) {
				Logger.verbose(jid + " avatar is up-to-date");
			} else {
				Logger.verbose("Synchronizing avatar for: " + jid);
				scheduleVCardRetrieve(manager.findHandlerById(account.getId()), jid);
			}
		}
	}

	/**
	 * Only XmppException is caught and logged. The vCard itself arrives later through
	 * onVCardRetrieved.
	 */
	private static void scheduleVCardRetrieve(final AccountHandler handler, final String jid) {
		try {
			handler.retrieveVCard(jid);
		} catch (final XmppException e) {
			Logger.warn(String.format("Error while scheduling vCard retrieve: %s", jid));
		}
	}

	/**
	 * Stores the contact and requests its vCard if a handler exists, then tells the listeners
	 * whatever the insert returned.
	 */
	@Override
	public void onContactAdded(final XmppAccount account, final XmppContact contact) {
		Logger.debug(String.format("XMPP manager - contact added: %s", contact));

		ContactTable.addContact(manager.database, account, contact);
		// retrieve vcard for new contact
		final AccountHandler handler = manager.findHandlerById(account.getId());
		if (handler != null) {
			scheduleVCardRetrieve(handler, contact.getUri().getJid());
		}
		
		for (final Iterator iterator = manager.listeners.iterator(); iterator.hasNext();) {
			final HubEventAdapter listener = (HubEventAdapter) iterator.next();
			listener.onContactAdded();
		}
	}

	@Override
	public void onContactUpdated(final XmppAccount account, final XmppContact contact) {
		Logger.debug(String.format("XMPP manager - contact updated: %s", contact));
	}

	/**
	 * Listeners are told only when a row was actually deleted, and an unknown JID is logged as an
	 * error.
	 */
	@Override
	public void onContactDeleted(final XmppAccount account, final String jid) {
		Logger.debug(String.format("XMPP manager - contact deleted: %s", jid));
		if (ContactTable.deleteContact(manager.database, account, jid) > 0) {
			for (final Iterator iterator = manager.listeners.iterator(); iterator.hasNext();) {
				final HubEventAdapter listener = (HubEventAdapter) iterator.next();
				listener.onContactDeleted();
			}
		} else
			Logger.error("Failed to delete " + jid + " from account: " + account);
	}

	@Override
	public void onPresenceChanged(final XmppAccount account, final XmppPresence presence) {
		Logger.debug(String.format("XMPP manager - presence changed: %s", presence));

		final SQLiteDatabase database = manager.database;
		
		// Changes only the presence columns of the row matching the account id and the presence's
		// user. An unknown user updates nothing, but the listeners are still told.
		if (database != null && account != null && presence != null) {
			try {
				final ContentValues data = new ContentValues();
				data.put("presence", presence.getStatus());
				data.put("presence_text", presence.getStatusText());
				database.update("hub_contact", data, 
						"account_id = ? AND jid = ?", 
						new String[] { String.valueOf(account.getId()), presence.getUser() });
			} catch (final Exception e) {
				e.printStackTrace();
			}
		} else
			throw new NullPointerException("update presence failed!");
		
		for (final Iterator iterator = manager.listeners.iterator(); iterator.hasNext();) {
			final HubEventAdapter listener = (HubEventAdapter) iterator.next();
			listener.onPresenceChanged(presence);
		}
	}

	/**
	 * Stores the sent status, then mirrors it on the in-memory account so later getStatus reads
	 * agree, then notifies.
	 */
	@Override
	public void onPresenceSent(final XmppAccount account, final int presenceType, final String statusText) {
		AccountTable.updateStatus(manager.database, account, presenceType, statusText);
		account.setStatus(presenceType);
		account.setStatusText(statusText);

		for (final Iterator iterator = manager.listeners.iterator(); iterator.hasNext();) {
			final HubEventAdapter listener = (HubEventAdapter) iterator.next();
			listener.onPresenceSent(account, presenceType, statusText);
		}
	}

	/**
	 * Runs under the manager's lock. The message is stored through the messaging engine with the
	 * current time, and the account argument is not used. The unread count is keyed by sender in
	 * the application database rather than in manager.database.
	 */
	@Override
	public void onMessageReceived(final XmppAccount account, final XmppMessage msg) {
		Logger.debug(String.format("XMPP manager - message received: %s", msg));

        synchronized (manager.lock) {
            final MessagingEngine engine = VippieApplication.getMessagingEngine();
            final ChatMessage item = new ChatMessage(
		            -1, 1, msg.getFrom(),
		            msg.getBody(), Calendar.getInstance().getTime(), 0, -1L);
		
            engine.addMessage(item);
            
            final Context context = ContextHolder.getContext();
	        ContactTable.incrementUnread(DatabaseProvider.getDatabase(), msg.getFrom());
	        NotificationHelper.notifyMessageReceived(context);
        }
	}

	/**
	 * Clears any stored error, so getError returns null once a new attempt starts.
	 */
	@Override
	public void onConnecting(final XmppAccount account) {
		synchronized (manager.lock) {
			manager.states.put(account, ConnectionState.CONNECTING);
			manager.errors.remove(account);
		}

		manager.notifyStateChanged(account, ConnectionState.CONNECTING, null);
	}

	@Override
	public void onConnected(final XmppAccount account) {
		synchronized (manager.lock) {
			manager.states.put(account, ConnectionState.CONNECTED);
			manager.errors.remove(account);
		}

		manager.notifyStateChanged(account, ConnectionState.CONNECTED, null);
	}

	/**
	 * Also clears the account's stored contacts, so their rows come back only from later roster or
	 * contact events.
	 */
	@Override
	public void onDisconnected(final XmppAccount account) {
		synchronized (manager.lock) {
			manager.states.put(account, ConnectionState.DISCONNECTED);
			manager.errors.remove(account);
		}
		removeAccountData(account);

		manager.notifyStateChanged(account, ConnectionState.DISCONNECTED, null);
	}

	/**
	 * The only connection event that keeps an error, so getError returns it until a later event
	 * for the account clears it.
	 */
	@Override
	public void onConnectionError(final XmppAccount account, final XmppError error) {
		Logger.error(String.format("XMPP manager - on connection error: %s", error));

		synchronized (manager.lock) {
			manager.states.put(account, ConnectionState.CONNECTION_ERROR);
			manager.errors.put(account, error);
		}
		removeAccountData(account);

		manager.notifyStateChanged(account, ConnectionState.CONNECTION_ERROR, error);
	}

	private void removeAccountData(final XmppAccount account) {
		ContactTable.clearContacts(manager.database, account);
	}

	/**
	 * Calls requestSubscription for the JID and then resends the account's current status. Each
	 * XmppException is caught separately, so a failure in the first call still lets the second
	 * run.
	 */
	@Override
	public void onSubscriptionRequest(final XmppAccount account, final String jid) {
		Logger.debug(String.format("XMPP manager - on subscription request: %s", jid));

		final AccountHandler handler = manager.findHandlerById(account.getId());
		try {
			handler.requestSubscription(jid);
		} catch (final XmppException ex) {
			Logger.debug(ex);
		}
		try {
			handler.sendPresence(account.getStatus(), account.getStatusText());
		} catch (final XmppException ex) {
			Logger.debug(ex);
		}
	}

	/**
	 * The vCard is saved both to the contact row and through AccountTable.saveVCard before the
	 * listeners get it.
	 */
	@Override
	public void onVCardRetrieved(final XmppAccount account, final String jid, final XmppVCard vcard) {
		Logger.debug(String.format("XMPP manager - vCard retrieved for jid: %s - %s", jid, vcard));
		ContactTable.updateContactVCard(manager.database, account, jid, vcard);
		AccountTable.saveVCard(manager.database, account, jid, vcard);
		
		for (final Iterator iterator = manager.listeners.iterator(); iterator.hasNext();) {
			final HubEventAdapter listener = (HubEventAdapter) iterator.next();
			listener.onContactUpdated(account, vcard);
		}
	}

	/**
	 * Requests a vCard only when updateAvatarInfo returns true for the new hash, and otherwise
	 * does nothing further.
	 */
	@Override
	public void onAvatarInfo(final XmppAccount account, final XmppAvatarInfo info) {
		Logger.debug(String.format("XMPP manager - onAvatarInfo: %s", info));

		final String jid = info.getJid();
		if (ContactTable.updateAvatarInfo(manager.database, account, jid, info.getHash())) {
			Logger.debug("Scheduling vCard/avatar retrieve for: "+jid);
			scheduleVCardRetrieve(manager.findHandlerById(account.getId()), jid);
		}
	}

}

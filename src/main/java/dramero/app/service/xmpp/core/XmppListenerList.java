/*
 * Fans every XmppListener callback out to a set of registered listeners; this is the object that
 * ListenerHolder hands to the relays and commands. Each callback loops over the set and makes the
 * same call on each member in turn. There is no catch, so an exception thrown by one listener ends
 * that round and reaches the caller. Listeners may be added or removed from any thread, even from
 * inside a callback.
 */
package dramero.app.service.xmpp.core;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.XmppAvatarInfo;
import dramero.app.service.xmpp.XmppContact;
import dramero.app.service.xmpp.XmppError;
import dramero.app.service.xmpp.XmppListener;
import dramero.app.service.xmpp.XmppMessage;
import dramero.app.service.xmpp.XmppPresence;
import dramero.app.service.xmpp.XmppRoster;
import dramero.app.service.xmpp.XmppVCard;

/**
 * Xmpp listener passing each event on to
 * all registered listeners.
 */
public final class XmppListenerList implements XmppListener
{
	/**
	 * Each add or remove copies the backing array, and each loop walks a snapshot taken when it
	 * starts. A listener removed during a round may still get that round's event, and one added
	 * during a round does not. Iteration follows insertion order.
	 */
	private final Set<XmppListener> listeners = new CopyOnWriteArraySet<XmppListener>();

	/**
	 * Registers specific listener for receiving
	 * notifications from underlying XMPP subsystem.
	 */
	public final void addListener(XmppListener listener)
	{
		// Adding a listener that is already present, by equals, changes nothing, so no listener is
		// called twice for one event.
		listeners.add(listener);
	}

	/**
	 * Unregisters specific listener from receiving
	 * notifications from underlying XMPP subsystem.
	 */
	public final void removeListener(XmppListener listener)
	{
		// Removing a listener that is not registered does nothing.
		listeners.remove(listener);
	}
	
	public final void onConnected(XmppAccount account)
	{
		for (XmppListener listener : listeners)
		{
			listener.onConnected(account);
		}
	}

	public final void onConnectionError(XmppAccount account, XmppError error)
	{
		for (XmppListener listener : listeners)
		{
			listener.onConnectionError(account, error);
		}
	}

	public final void onDisconnected(XmppAccount account)
	{
		for (XmppListener listener : listeners)
		{
			// Also reached when ConnectionEventRelay reports reconnecting, so listeners cannot
			// tell the two cases apart.
			listener.onDisconnected(account);
		}
	}

	public final void onRosterRetrieved(XmppAccount account, XmppRoster roster)
	{
		for (XmppListener listener : listeners)
		{
			listener.onRosterRetrieved(account, roster);
		}
	}

	public final void onMessageSent(XmppAccount account, XmppMessage message)
	{
		for (XmppListener listener : listeners)
		{
			listener.onMessageSent(account, message);
		}
	}

	public final void onMessageReceived(XmppAccount account, XmppMessage message)
	{
		for (XmppListener listener : listeners)
		{
			listener.onMessageReceived(account, message);
		}
	}

	public final void onPresenceChanged(XmppAccount account, XmppPresence change)
	{
		for (XmppListener listener : listeners)
		{
			listener.onPresenceChanged(account, change);
		}
	}
	
	public final void onPresenceSent(XmppAccount account, int type, String status)
	{
		for (XmppListener listener : listeners)
		{
			// Called directly by FacebookPresenceCommand for an empty status, and by
			// FacebookRequestCallback once a feed post completes.
			listener.onPresenceSent(account, type, status);
		}
	}
	
	public final void onContactAdded(XmppAccount account, XmppContact contact)
	{
		for (XmppListener listener : listeners)
		{
			listener.onContactAdded(account, contact);
		}
	}
	
	public final void onContactDeleted(XmppAccount account, String jid)
	{
		for (XmppListener listener : listeners)
		{
			listener.onContactDeleted(account, jid);
		}
	}
	
	public final void onContactUpdated(XmppAccount account, XmppContact contact)
	{
		for (XmppListener listener : listeners)
		{
			listener.onContactUpdated(account, contact);
		}
	}
	
	public final void onSubscriptionRequest(XmppAccount account, String jid)
	{
		for (XmppListener listener : listeners)
		{
			listener.onSubscriptionRequest(account, jid);
		}
	}
	
	public final void onVCardRetrieved(XmppAccount account, String jid, XmppVCard vcard)
	{
		for (XmppListener listener : listeners)
		{
			listener.onVCardRetrieved(account, jid, vcard);
		}
	}

	@Override
	public void onAvatarInfo(XmppAccount account, XmppAvatarInfo info) 
	{
		for (XmppListener listener : listeners)
		{
			listener.onAvatarInfo(account, info);
		}
	}
	
	@Override
	public void onAvatarReceived(XmppAccount account, XmppAvatarInfo info,
			byte[] data) 
	{
		for (XmppListener listener : listeners)
		{
			listener.onAvatarReceived(account, info, data);
		}
	}

	@Override
	public void onConnecting(XmppAccount account) 
	{
		for (XmppListener listener : listeners)
		{
			// Reached from ConnectionEventRelay.onConnecting, before any onConnected or
			// onConnectionError for the same attempt.
			listener.onConnecting(account);
		}
	}
}

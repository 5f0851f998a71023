/*
 * Fans each client event out to every registered listener, so a client holds one object while many
 * receivers subscribe. The set is copy-on-write: adding or removing during a dispatch does not
 * disturb the loop in progress, and a listener added twice is kept once.
 */
package dramero.app.service.xmpp.connection;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import dramero.app.service.xmpp.XmppAvatarInfo;
import dramero.app.service.xmpp.XmppError;
import dramero.app.service.xmpp.XmppMessage;

public final class ListenerSet implements ClientListener {
	
	/**
	 * Each dispatch walks a snapshot taken when iterator() is called; listeners added mid-dispatch
	 * get only later events.
	 */
	private final Set<ClientListener> listeners = new CopyOnWriteArraySet<>();
	
    /**
     * Listeners run on the caller's thread, and an exception from one stops the loop, so later
     * listeners miss that event.
     */
    public final void onConnectionClosed(XmppClient client) {
      Iterator<ClientListener> it = listeners.iterator();
      
      while (it.hasNext()) {
        it.next().onConnectionClosed(client);
      }
    }

    public final void onAvatarReceived(XmppClient client, XmppAvatarInfo contact, byte[] bytes) {
      Iterator<ClientListener> it = listeners.iterator();
      
      while (it.hasNext()) {
        it.next().onAvatarReceived(client, contact, bytes);
      }
    }
    
    public final void onAvatarUpdate(XmppClient client, XmppAvatarInfo contact) {
      Iterator<ClientListener> it = listeners.iterator();
      
      while (it.hasNext()) {
        it.next().onAvatarUpdate(client, contact);
      }
    }

    public final void onError(XmppClient client, XmppError error) {
      Iterator<ClientListener> it = listeners.iterator();
      
      while (it.hasNext()) {
        it.next().onError(client, error);
      }
    }

    public final void onMessageReceived(XmppClient client, XmppMessage message) {
      Iterator<ClientListener> it = listeners.iterator();
      
      while (it.hasNext()) {
        it.next().onMessageReceived(client, message);
      }
    }
    
    public final void onSubscriptionRequest(XmppClient client, String from) {
      Iterator<ClientListener> it = listeners.iterator();
      
      while (it.hasNext()) {
        it.next().onSubscriptionRequest(client, from);
      }
    }
    
    public final void addListener(ClientListener listener) {
      // Adding a listener already present, by equals, changes nothing.
      listeners.add(listener);
    }
    
    public final void removeListener(ClientListener listener) {
      listeners.remove(listener);
    }
 }

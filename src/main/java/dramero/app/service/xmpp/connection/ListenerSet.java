package dramero.app.service.xmpp.connection;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import dramero.app.service.xmpp.XmppAvatarInfo;
import dramero.app.service.xmpp.XmppError;
import dramero.app.service.xmpp.XmppMessage;

/**
 * Sends each event to every registered listener. Iteration runs over a snapshot, so adding or
 * removing a listener during delivery takes effect from the next event. Adding the same listener
 * twice keeps one entry.
 */
public final class ListenerSet implements ConnectionListener2 {
	
	private final Set listeners = new CopyOnWriteArraySet();
	
    public final void onConnected(XmppClient client) {
      Iterator it = listeners.iterator();
      
      // An exception from one listener stops delivery to the remaining listeners and propagates to
      // the caller.
      while (it.hasNext()) {
        ((ConnectionListener2)it.next()).onConnected(client);
      }
    }

    public final void onAvatarReceived(XmppClient client, XmppAvatarInfo contact, byte[] bytes) {
      Iterator it = listeners.iterator();
      
      while (it.hasNext()) {
        ((ConnectionListener2)it.next()).onAvatarReceived(client, contact, bytes);
      }
    }
    
    public final void onContactReceived(XmppClient client, XmppAvatarInfo contact) {
      Iterator it = listeners.iterator();
      
      while (it.hasNext()) {
        ((ConnectionListener2)it.next()).onContactReceived(client, contact);
      }
    }

    public final void onError(XmppClient client, XmppError error) {
      Iterator it = listeners.iterator();
      
      while (it.hasNext()) {
        ((ConnectionListener2)it.next()).onError(client, error);
      }
    }

    public final void onRosterReceived(XmppClient client, XmppMessage from) {
      Iterator it = listeners.iterator();
      
      while (it.hasNext()) {
        ((ConnectionListener2)it.next()).onRosterReceived(client, from);
      }
    }
    
    public final void onTextReceived(XmppClient client, String from) {
      Iterator it = listeners.iterator();
      
      while (it.hasNext()) {
        ((ConnectionListener2)it.next()).onTextReceived(client, from);
      }
    }
    
    public final void addListener(ConnectionListener2 listener) {
      listeners.add(listener);
    }
    
    public final void removeListener(ConnectionListener2 listener) {
      listeners.remove(listener);
    }
 }

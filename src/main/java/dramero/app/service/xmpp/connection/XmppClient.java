/*
 * Base for a protocol client: subclasses supply connecting, messaging, roster, vCard and contact
 * operations, while this class keeps the listener set they notify. The connection manager
 * registers and disconnects it, and the command executor runs commands on it after isConnected
 * returns true.
 */
package dramero.app.service.xmpp.connection;

import dramero.app.service.xmpp.XmppContact;
import dramero.app.service.xmpp.XmppException;
import dramero.app.service.xmpp.XmppMessage;
import dramero.app.service.xmpp.XmppRoster;
import dramero.app.service.xmpp.XmppVCard;

public abstract class XmppClient {

	/**
	 * Public so subclasses can raise events to every listener through this one set.
	 */
	public ListenerSet listeners = new ListenerSet();
	
	public final void addListener(ClientListener listener) {
		listeners.addListener(listener);
	}
	
	public final void removeListener(ClientListener listener) {
		listeners.removeListener(listener);
	}
	
	public abstract XmppVCard getVcard(final String jid) throws XmppException;
	
	public abstract void disconnect();
	
	/**
	 * Does nothing by default; DisconnectTask calls it when logging out in the background.
	 */
	public void logout() throws XmppException {
		
	}
	
	/**
	 * Called by the connect thread with resolved values; a thrown XmppException carries the error
	 * whose code decides whether a reconnect follows.
	 */
	public abstract void register(
		final String host, 
		final int port, 
		final String domain, 
		final String user, 
		final String password, 
		final String resource,
		final boolean secure
	) throws XmppException;
	
	public abstract void addContact(XmppContact contact) throws XmppException;

	public abstract void sendMessage(XmppMessage message) throws XmppException;
		
	public abstract void sendPresence(int type, String status) throws XmppException;
	
	public abstract void requestSubscription(String jid) throws XmppException;
	
	public abstract void deleteContact(XmppContact contact) throws XmppException;
	
	public abstract boolean isConnected();

	public abstract XmppRoster retrieveRoster() throws XmppException;
}

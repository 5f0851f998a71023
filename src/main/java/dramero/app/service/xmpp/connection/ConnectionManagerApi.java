/*
 * Public face of the connection manager: open a connection for an account, close it, log out in
 * the background and query its state.
 */
package dramero.app.service.xmpp.connection;

import dramero.app.service.xmpp.XmppAccount;

public interface ConnectionManagerApi {

	void open(XmppAccount account, XmppClient client, ConnectionCallback callback);
	
	void close();
	
	void disconnectAsync();
	
	boolean isConnected();
	
}

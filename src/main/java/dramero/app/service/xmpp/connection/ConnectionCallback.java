package dramero.app.service.xmpp.connection;

import dramero.app.service.xmpp.XmppError;

/**
 * ConnectionManager, ConnectThread and the error handlers invoke these without holding the manager
 * lock.
 */
public interface ConnectionCallback {
	
	void onConnected();
	
	void onFailed(XmppError xmppError);
	
	void onConnecting();
	
	void onReconnecting();

	void onDisconnected();

}

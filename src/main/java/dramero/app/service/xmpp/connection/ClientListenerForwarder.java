/*
 * Bridges client events to the connection manager: on error it first tells the callback a
 * reconnect is under way, then defers to the event handler; on close it asks the handler to stop
 * the connect thread.
 */
package dramero.app.service.xmpp.connection;

import com.voipswitch.util.Log;

import dramero.app.service.xmpp.XmppError;

final class ClientListenerForwarder extends ConnectionListenerAdapter {

	final ConnectionManager manager;

	ClientListenerForwarder(ConnectionManager mgr) {
		manager = mgr;
	}

	public void onConnectionClosed(XmppClient client) {
		manager.eventHandler.clientClosed(client);
	}
	
	public void onError(XmppClient client, XmppError error) {
		ConnectionCallback callbackToNotify = null;

		synchronized(manager) {
			if (client == manager.client) {
				callbackToNotify = manager.callback;
			}
		}

		// Exceptions from onReconnecting are logged and dropped so the error handling below still
		// runs.
		if ((client != null) && (callbackToNotify != null)) {
			try {
				callbackToNotify.onReconnecting();
			} catch (Exception e) {
				// Ignore
				Log.debug(e);
			}
		}
		manager.eventHandler.onError(client, error);
	}
	
   
}

/*
 * Holds the current client, account and callback for one connection and tracks a single connect
 * thread. open swaps in a new client and starts connecting at once. Client errors reach the event
 * handler, which may call connectAfter with a backoff delay. close stops the thread, disconnects
 * and reports the disconnection. Most of this state is read and written while synchronized on this
 * object.
 */
package dramero.app.service.xmpp.connection;

import com.voipswitch.util.Log;

import dramero.app.service.xmpp.XmppAccount;

public final class ConnectionManager implements ConnectionManagerApi {

	XmppAccount account;

	ConnectionCallback callback;

	private Thread thread;

	/**
	 * The one listener registered on each client; open moves it from the previous client to the
	 * new one.
	 */
	private final ClientListener clientListener = new ClientListenerForwarder(this);

	final ClientEventHandler eventHandler = new ClientEventHandler(this);

	XmppClient client;

	ReconnectBackoff backoff = new ReconnectBackoff(this);

	public ConnectionManager() {
		
	}
	
	public final void open(final XmppAccount account, final XmppClient client, final ConnectionCallback callback) {
		synchronized(this) {
			stopConnectThread();

			XmppClient previousClient = this.client;
			
			this.account = account;
			this.callback = callback;

			if (previousClient != null) {
				previousClient.removeListener(clientListener);
			}

			client.addListener(clientListener);

			this.client = client;

			// Delay 0 connects immediately; connectAfter disconnects the client before starting
			// the attempt.
			connectAfter(0);
		}
	}

	public final void close() {
		XmppClient previousClient;
		ConnectionCallback previousCallback;

		synchronized(this) {
			stopConnectThread();
			
			previousClient = client;
			if (client != null) {
				disconnectClient();
				client = null;
			}
			
			previousCallback = callback;
		}
		
		// Raised outside the lock, only if there was a client and a callback; its exceptions are
		// logged and ignored.
		if ((previousClient != null) && (previousClient != null) && (previousCallback != null)) {
			try {
				previousCallback.onDisconnected();
			} catch (Exception e) {
				// Ignore
				Log.debug(e);
			}
		}
	}

	public final boolean isConnected() {
		synchronized(this) {
			return (thread != null);
		}
	}

	final void connectAfter(long delay) {
		synchronized(this) {
			if (thread == null) {
				Log.error(String.format("XMPP connection state handler - reconnection try number: %d", backoff.getAttempts()));

				disconnectClient();

				thread = new ConnectThread(delay, client, account, new ClientEventHandler(this));
				thread.start();
			} else {
				Log.warn("XMPP connection state handler - connection thread already started");
			}
		}
	}

	@Override
	public final void disconnectAsync() {
		// Logout runs on a fresh thread so the caller does not wait for it.
		new Thread(new DisconnectTask(client)).start();
	}

	final void stopConnectThread() {
		synchronized(this) {
			if (thread != null) {
				// Clearing the field lets connectAfter start a new thread at once, even while the
				// interrupted one is still finishing.
				thread.interrupt();
				thread = null;
			}
		}
	}

	private void disconnectClient() {
		try {
			client.disconnect();
		} catch (Exception ex) {
			Log.error(ex);
		}
	}
}

/*
 * Decides how the connection manager reacts when a client reports an error or closes. Under the
 * manager's lock it ignores events from a client that is no longer current and stops any connect
 * thread. It then either schedules a reconnect after the backoff delay or treats the failure as
 * final, and reports that to the callback outside the lock.
 */
package dramero.app.service.xmpp.connection;

import com.voipswitch.util.Log;

import dramero.app.service.xmpp.XmppError;

final class ClientEventHandler {

	final ConnectionManager manager;

	ClientEventHandler(ConnectionManager connMgr) {
		manager = connMgr;
	}

	public final void onError(XmppClient client, XmppError error) {
		ConnectionCallback callbackToNotify = null;

		synchronized(manager) {
			// Events from a replaced client are dropped, so a stale client cannot restart or fail
			// the current connection.
			if (client == manager.client) {
				manager.stopConnectThread();

				boolean handleAutomatically = true;

				try {
					synchronized(manager) {
						// Only these error codes allow an automatic reconnection
						switch (error.getCode()) {
						case 0:
						case 2:
						case 3:
						case 9:
							break;
						default:
							handleAutomatically = false;
						}
						if (handleAutomatically) {
							// Each retry doubles the backoff delay, and connectAfter can start a
							// new thread because the old one was just cleared above.
							manager.connectAfter(manager.backoff.nextDelay());
						} else {
							// Throwing sends the non-retryable case through the same catch and
							// finally path as a failure while scheduling.
							throw new Exception(String.format("Reconnection impossible for error: %s", error));
						}
					}
				} catch (Exception e) {
					handleAutomatically = false;
					Log.warn(e.getMessage());
				} finally {
					if (!handleAutomatically) {
						clientClosed(client);

						callbackToNotify = manager.callback;
					}
				}
			}
		}

		// The callback runs after the lock is released, so it can call back into the manager.
		if (callbackToNotify != null) {
			callbackToNotify.onFailed(error);
		}
	}

	public final void clientClosed(XmppClient client) {
		synchronized(manager) {
			if (client == manager.client) {
				manager.stopConnectThread();
			}
		}
	}
}

/*
 * Runs one connection attempt off the caller's thread. It sleeps for the retry delay if one is
 * given, tells the callback it is connecting, resolves the server, registers the client and waits
 * two seconds. If the client is still the manager's current one, it then resets the backoff and
 * reports the connection. Failures go to the event handler, which chooses between a retry and
 * giving up, while an interrupt during the delay ends the thread silently.
 */
package dramero.app.service.xmpp.connection;

import com.voipswitch.util.Log;

import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.XmppError;
import dramero.app.service.xmpp.XmppException;
import dramero.app.service.xmpp.core.XmppServerInfo;
import dramero.app.service.xmpp.core.XmppServerResolver;

final class ConnectThread extends Thread {
	
	private long delay;

	private XmppClient client;

	private XmppAccount account;

	private ClientEventHandler handler;

	public ConnectThread(long delay, XmppClient client, XmppAccount account, ClientEventHandler handler) {
		this.delay = delay;
		this.client = client;
		this.account = account;
		this.handler = handler;
	}

	/**
	 * Every observed interruption is logged, because run checks through this override.
	 */
	public final boolean isInterrupted() {
		boolean interrupted = super.isInterrupted();

		if (interrupted) {
			Log.warn("XMPP connection state handler - connection open thread intrerrupted");
		}

		return interrupted;
	}

	public final void run() {
		if (!isInterrupted()) {
			// The label lets an interrupted delay skip the whole attempt and jump to the finish
			// log.
			connect:
			try {
				// Delay 0, as on open, connects at once; the first reconnect passes the backoff
				// value of 4000 ms.
				if (this.delay > 0) {
					Log.debug(String.format("XMPP connection state handler - connecting in %d ms: %s:%d", this.delay, account.getHost(), account.getPort()));

					try {
						sleep(this.delay);
					} catch (InterruptedException e) {
						break connect;
					}
				} else {
					Log.debug(String.format("XMPP connection state handler - connecting: %s:%d", account.getHost(), account.getPort()));
				}

				ConnectionCallback callbackToNotify;

				// The callback is read under the lock but invoked outside it, so no lock is held
				// while it runs.
				synchronized(handler.manager) {
					callbackToNotify = handler.manager.callback;
				}

				if (callbackToNotify != null) {
					callbackToNotify.onConnecting();
				}
				
				Log.debug(String.format("XMPP connection state handler - connecting to account: %s", account));

				// Resolve host and port
				
				XmppServerResolver serverResolver = new XmppServerResolver();
				// The resolved host, port, domain and user feed register, together with the
				// account's password, a fixed resource name and the secure flag.
				XmppServerInfo serverInfo = serverResolver.resolve(account.getDomain(), account.getHost(), account.getPort(), account.getUsername());

				client.register(
					serverInfo.getHost(), 
					serverInfo.getPort(), 
					serverInfo.getDomain(), 
					serverInfo.getUser(), 
					account.getPassword(), 
					"vippie",
					account.isSecure());
				
				// Wait some time before finishing thread
				
				try {
					// An interrupt during this wait is ignored, so the thread still goes on to the
					// connected notification.
					sleep(2000);
				} catch (InterruptedException ex) {
					// Ignore
				}

				ConnectionCallback callbackApi = null;

				synchronized(handler.manager) {
					// If open or close replaced the client during this attempt, success is neither
					// reported nor allowed to reset the backoff.
					if (client == handler.manager.client) {
						callbackApi = handler.manager.callback;

						handler.manager.backoff.reset();
					}
				}

				if (callbackApi != null) {
					try {
						callbackApi.onConnected();
					} catch (Exception e) {
						// Ignore
						Log.debug(e);
					}
				}
			} catch (XmppException e) {
				Log.warn(String.format("XMPP connection state handler - connection error: %s", e));

				// The handler chooses a reconnect or a final failure from this error's code.
				handler.onError(client, e.getError());
				
				if (!isInterrupted()) {
					// isInterrupted() logs the interruption
				}
			} catch (Exception e) {
				Log.debug(String.format("XMPP connection state handler - general connection error: %s", e), e);

				// Non-XMPP exceptions become an error with code 0, which the handler treats as
				// retryable.
				handler.onError(client, new XmppError(0));
			}
		}

		Log.debug("XMPP connection state handler - connection open thread finished");
	}
}

/*
 * Logs out one client on whatever thread runs it; a null client is skipped and XMPP errors are
 * only logged.
 */
package dramero.app.service.xmpp.connection;

import com.voipswitch.util.Log;

import dramero.app.service.xmpp.XmppException;

final class DisconnectTask implements Runnable {

	private XmppClient client;

	public DisconnectTask(XmppClient client) {
		this.client = client;
	}
	
	@Override
	public final void run() {
		try {
			if (client != null) {
				client.logout();
			}
		} catch (XmppException e) {
			Log.debug(e.getMessage());
		}
	}
}

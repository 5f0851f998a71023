/*
 * Forwards Smack connection events from one AsmackConnection to the client's listeners: a normal
 * close becomes onConnectionClosed, and a close on error becomes onError with XmppError(9). The
 * listener is attached after connect and removed by disconnect, so any close it sees comes from
 * logout or from the link itself. Reconnect events are only logged.
 */
package dramero.app.service.xmpp.asmack;

import org.jivesoftware.smack.ConnectionListener;

import com.voipswitch.util.Logger;

import dramero.app.service.xmpp.XmppError;

final class ConnectionStateListener implements ConnectionListener {
	final AsmackConnection owner;

	ConnectionStateListener(AsmackConnection connection) {
		this.owner = connection;
	}

	@Override
	public final void connectionClosed() {
		Logger.warn("XMPP asmack - connection closed");
		this.owner.listeners.onConnectionClosed(owner);
	}

	@Override
	public final void connectionClosedOnError(Exception ex) {
		Logger.warn(String.format("XMPP asmack - connection closed on error: %s", ex));
		this.owner.listeners.onError(this.owner, new XmppError(9));
	}

	@Override
	public final void reconnectingIn(int seconds) {
		Logger.warn(String.format("XMPP asmack - reconnecting in: %d seconds", seconds));
	}

	@Override
	public final void reconnectionFailed(Exception ex) {
		Logger.warn(String.format("XMPP asmack - reconnection failed: %s", ex));
	}

	@Override
	public final void reconnectionSuccessful() {
		Logger.info("XMPP asmack - reconnection successful");
	}
}

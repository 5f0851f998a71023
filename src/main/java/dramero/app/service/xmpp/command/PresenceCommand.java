/*
 * Publishes the user's presence type and status text through the client, then tells the listener
 * list the presence went out.
 */
package dramero.app.service.xmpp.command;

import com.voipswitch.util.Log;

import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.XmppException;
import dramero.app.service.xmpp.connection.XmppClient;
import dramero.app.service.xmpp.core.XmppListenerList;

public class PresenceCommand extends Command {
	
	public int type;
	public String status;

	public PresenceCommand(XmppAccount account, int type, String status) {
		// Priority 0 queues presence ahead of commands left at the default of 1.
		super(account, 0);
		this.type = type;
		this.status = status;
	}
	
	@Override
	public void execute(XmppClient client, XmppListenerList listeners) throws XmppException {
		Log.debug(String.format("XMPP connection - sending presence: %d status: %s", this.type, this.status));
		client.sendPresence(this.type, this.status);
		// Listeners are told only after sendPresence returns; if it throws, this notification is
		// skipped.
		listeners.onPresenceSent(getAccount(), this.type, this.status);
	}
	
	@Override
	public String toString() {
		return String.format("Presence: %d Status: %s", this.type, this.status);
	}
}

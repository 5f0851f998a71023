/*
 * Asks the client to send a subscription request to one JID without notifying any listener. Its
 * toString gives the executor a readable name when it logs a failed run.
 */
package dramero.app.service.xmpp.command;

import com.voipswitch.util.Log;

import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.XmppException;
import dramero.app.service.xmpp.connection.XmppClient;
import dramero.app.service.xmpp.core.XmppListenerList;

public final class SubscriptionRequestCommand extends Command {

	private String jid;
	
	public SubscriptionRequestCommand(XmppAccount account, String jid) {
		super(account);
		
		this.jid = jid;
	}

	@Override
	public final void execute(final XmppClient client, final XmppListenerList listeners) throws XmppException {
		Log.debug(String.format("XMPP connection - sending subsription request to: %s", jid));
		
		client.requestSubscription(jid);
	}

	@Override
	public final String toString() {
		return String.format("Subscription request: %s", jid);
	}
}

/*
 * Sends one chat message through the client at priority 0, ahead of default commands, and then
 * reports it to the listener list as sent.
 */
package dramero.app.service.xmpp.command;

import com.voipswitch.util.Log;

import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.XmppException;
import dramero.app.service.xmpp.XmppMessage;
import dramero.app.service.xmpp.connection.XmppClient;
import dramero.app.service.xmpp.core.XmppListenerList;

public final class SendMessageCommand extends Command {

	private XmppMessage message;
	
	public SendMessageCommand(XmppAccount account, XmppMessage message) {
		super(account, 0);
		
		this.message = message;
	}

	@Override
	public final void execute(final XmppClient client, final XmppListenerList listeners) throws XmppException {
		Log.debug(String.format("XMPP connection - sending message: %s", message));
		
		client.sendMessage(message);
		
		// Reached only when sendMessage returns without throwing, so onMessageSent is never raised
		// for a failed send.
		listeners.onMessageSent(getAccount(), this.message);
	}
}

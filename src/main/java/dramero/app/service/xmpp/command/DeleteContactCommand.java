/*
 * Queued command that removes one contact: it holds the contact until the executor thread runs it,
 * then logs and passes it to the client's delete, and any XmppException goes up to the executor,
 * which logs it.
 */
package dramero.app.service.xmpp.command;

import com.voipswitch.util.Log;

import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.XmppContact;
import dramero.app.service.xmpp.XmppException;
import dramero.app.service.xmpp.connection.XmppClient;
import dramero.app.service.xmpp.core.XmppListenerList;

public final class DeleteContactCommand extends Command {

	private XmppContact contact;
	
	public DeleteContactCommand(XmppAccount account, XmppContact contact) {
		super(account);
		
		this.contact = contact;
	}

	@Override
	public final void execute(final XmppClient client, final XmppListenerList listeners) throws XmppException {
		Log.debug(String.format("XMPP connection - deleting contact %s", contact));
		
		client.deleteContact(contact);
	}
}

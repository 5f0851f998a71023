/*
 * Wraps a contact addition as a queued command: the constructor captures the account and contact,
 * and when the executor thread later runs execute against the live client, it logs the contact and
 * hands it to the client.
 */
package dramero.app.service.xmpp.command;

import com.voipswitch.util.Log;

import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.XmppContact;
import dramero.app.service.xmpp.XmppException;
import dramero.app.service.xmpp.connection.XmppClient;
import dramero.app.service.xmpp.core.XmppListenerList;

public final class AddContactCommand extends Command {

	private XmppContact contact;
	
	public AddContactCommand(XmppAccount account, XmppContact contact) {
		super(account);
		
		this.contact = contact;
	}

	@Override
	public final void execute(final XmppClient client, final XmppListenerList listeners) throws XmppException {
		Log.debug(String.format("XMPP connection - adding contact %s", contact));
		
		client.addContact(contact);
	}
}

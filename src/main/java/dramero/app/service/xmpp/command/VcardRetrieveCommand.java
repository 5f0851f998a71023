/*
 * Loads the vCard for one JID and passes it, with the account and JID, to the listener list.
 * Priority 2 places these fetches behind all priority-0 and priority-1 commands in the queue.
 */
package dramero.app.service.xmpp.command;

import com.voipswitch.util.Log;

import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.XmppException;
import dramero.app.service.xmpp.XmppVCard;
import dramero.app.service.xmpp.connection.XmppClient;
import dramero.app.service.xmpp.core.XmppListenerList;

public final class VcardRetrieveCommand extends Command {
	
	private String jid;
	
	public VcardRetrieveCommand(final XmppAccount account, final String jid) {
		super(account, 2);
		
		this.jid = jid;
	}
	
	@Override
	public final void execute(final XmppClient client, final XmppListenerList listeners) throws XmppException {
		Log.debug(String.format("XMPP connection - vcard retrieve: %s", jid));
		
		XmppVCard vcard = client.getVcard(jid);
		
		listeners.onVCardRetrieved(getAccount(), jid, vcard);
	}
}

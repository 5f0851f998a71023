/*
 * Queued by HubContactsManager.inviteContact, it asks the service to add the contact to the given
 * account. An XmppException is only logged, and no callback fires from here either way.
 */
package dramero.app.service.hub;

import com.voipswitch.util.Logger;

import dramero.app.service.xmpp.XmppContact;
import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.XmppException;

final class InviteContactTask implements Runnable {
    final HubContactsManager owner;
    final XmppAccount account;
    final XmppContact contact;

    InviteContactTask(HubContactsManager owner, XmppAccount account, XmppContact contact) {
        this.owner = owner;
        this.account = account;
        this.contact = contact;
    }

    @Override
    public final void run() {
        try {
            // Any other runtime exception ends this task; the executor then replaces its worker
            // thread, and later tasks still run.
            owner.service.addContact(account, contact);
        } catch (XmppException e) {
            Logger.error(e);
        }
    }

}

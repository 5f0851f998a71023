package dramero.app.service.hub;

import dramero.app.service.xmpp.XmppError;
import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.core.ConnectionState;

final class ContactDetailsTask implements Runnable {
    final HubContactsManager owner;
    final XmppAccount contact;

    ContactDetailsTask(HubContactsManager owner, XmppAccount contact) {
        this.owner = owner;
        this.contact = contact;
    }

    @Override
    public final void run() {
        // Both lookups finish before the callback, so onContactDetails always gets the status and
        // details of this request together.
        ConnectionState status = owner.service.getState(contact);
        XmppError details = owner.service.getError(contact);

        if (owner.callback != null) {
            owner.callback.onContactDetails(contact, status, details);
        }
    }
}

package dramero.app.service.hub;

import dramero.app.service.xmpp.XmppDetails;
import dramero.app.service.xmpp.XmppEntry;
import dramero.app.service.xmpp.core.PresenceStatus;

final class ContactDetailsTask implements Runnable {
    final HubContactsManager owner;
    final XmppEntry contact;

    ContactDetailsTask(HubContactsManager owner, XmppEntry contact) {
        this.owner = owner;
        this.contact = contact;
    }

    @Override
    public final void run() {
        // Both lookups finish before the callback, so onContactDetails always gets the status and
        // details of this request together.
        PresenceStatus status = owner.service.getPresenceStatus(contact);
        XmppDetails details = owner.service.getDetails(contact);

        if (owner.callback != null) {
            owner.callback.onContactDetails(contact, status, details);
        }
    }
}

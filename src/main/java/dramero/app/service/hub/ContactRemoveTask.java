package dramero.app.service.hub;

import dramero.app.service.xmpp.XmppEntry;

final class ContactRemoveTask implements Runnable {
    final HubContactsManager owner;
    final XmppEntry contact;

    ContactRemoveTask(HubContactsManager owner, XmppEntry contact) {
        this.owner = owner;
        this.contact = contact;
    }

    @Override
    public final void run() {
        // Only a successful removal notifies the callback; a failure reports nothing here.
        if (owner.service.removeContact(contact)) {
            if (owner.callback != null) {
                owner.callback.onContactRemoved(contact);
            }
        }
    }
}

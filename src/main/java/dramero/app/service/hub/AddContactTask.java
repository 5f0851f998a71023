package dramero.app.service.hub;

import dramero.app.service.xmpp.XmppEntry;

final class AddContactTask implements Runnable {
    final HubContactsManager owner;
    final XmppEntry contact;

    AddContactTask(HubContactsManager owner, XmppEntry contact) {
        this.owner = owner;
        this.contact = contact;
    }

    @Override
    public final void run() {
        // The callback fires only when the service reports success; a failed add reports nothing
        // here.
        if (owner.service.addContact(contact)) {
            if (owner.callback != null) {
                owner.callback.onContactAdded(contact);
            }
        }
    }
}

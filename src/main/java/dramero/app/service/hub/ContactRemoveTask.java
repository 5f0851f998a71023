package dramero.app.service.hub;

import dramero.app.service.xmpp.XmppAccount;

final class ContactRemoveTask implements Runnable {
    final HubContactsManager owner;
    final XmppAccount contact;

    ContactRemoveTask(HubContactsManager owner, XmppAccount contact) {
        this.owner = owner;
        this.contact = contact;
    }

    @Override
    public final void run() {
        // Only a successful removal notifies the callback; a failure reports nothing here.
        if (owner.service.removeAccount(contact)) {
            if (owner.callback != null) {
                owner.callback.onContactRemoved(contact);
            }
        }
    }
}

package dramero.app.service.hub;

import dramero.app.service.xmpp.XmppAccount;

final class AddContactTask implements Runnable {
    final HubContactsManager owner;
    final XmppAccount contact;

    AddContactTask(HubContactsManager owner, XmppAccount contact) {
        this.owner = owner;
        this.contact = contact;
    }

    @Override
    public final void run() {
        // The callback fires only when the service reports success; a failed add reports nothing
        // here.
        if (owner.service.addAccount(contact)) {
            if (owner.callback != null) {
                owner.callback.onContactAdded(contact);
            }
        }
    }
}

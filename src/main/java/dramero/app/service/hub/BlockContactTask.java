package dramero.app.service.hub;

import dramero.app.service.xmpp.XmppAccount;

final class BlockContactTask implements Runnable {
    final HubContactsManager owner;
    final XmppAccount contact;

    BlockContactTask(HubContactsManager owner, XmppAccount contact) {
        this.owner = owner;
        this.contact = contact;
    }

    @Override
    public final void run() {
        // Only a successful block notifies, and it reports a list change rather than naming the
        // contact.
        if (owner.service.updateAccount(contact)) {
            if (owner.callback != null) {
                owner.callback.onBlockListChanged();
            }
        }
    }
}

package dramero.app.service.hub;

import dramero.app.service.xmpp.XmppEntry;

final class BlockContactTask implements Runnable {
    final HubContactsManager owner;
    final XmppEntry contact;

    BlockContactTask(HubContactsManager owner, XmppEntry contact) {
        this.owner = owner;
        this.contact = contact;
    }

    @Override
    public final void run() {
        // Only a successful block notifies, and it reports a list change rather than naming the
        // contact.
        if (owner.service.blockContact(contact)) {
            if (owner.callback != null) {
                owner.callback.onBlockListChanged();
            }
        }
    }
}

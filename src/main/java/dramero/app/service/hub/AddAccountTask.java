/*
 * Queued account addition for HubContactsManager: run asks the shared account service to add the
 * account, and it calls onAccountAdded only when that call returns true and a callback is set.
 */
package dramero.app.service.hub;

import dramero.app.service.xmpp.XmppAccount;

final class AddAccountTask implements Runnable {
    final HubContactsManager owner;
    final XmppAccount account;

    AddAccountTask(HubContactsManager owner, XmppAccount account) {
        this.owner = owner;
        this.account = account;
    }

    @Override
    public final void run() {
        if (owner.service.addAccount(account)) {
            if (owner.callback != null) {
                owner.callback.onAccountAdded(account);
            }
        }
    }
}

/*
 * Queued removal for HubContactsManager: it asks the service to remove the account, then calls
 * onAccountRemoved only when that returns true and a callback is set at run time.
 */
package dramero.app.service.hub;

import dramero.app.service.xmpp.XmppAccount;

final class RemoveAccountTask implements Runnable {
    final HubContactsManager owner;
    final XmppAccount account;

    RemoveAccountTask(HubContactsManager owner, XmppAccount account) {
        this.owner = owner;
        this.account = account;
    }

    @Override
    public final void run() {
        if (owner.service.removeAccount(account)) {
            if (owner.callback != null) {
                owner.callback.onAccountRemoved(account);
            }
        }
    }
}

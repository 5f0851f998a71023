package dramero.app.service.hub;

import dramero.app.service.xmpp.XmppAccount;

final class UpdateAccountTask implements Runnable {
    final HubContactsManager owner;
    final XmppAccount account;

    UpdateAccountTask(HubContactsManager owner, XmppAccount account) {
        this.owner = owner;
        this.account = account;
    }

    @Override
    public final void run() {
        // Only a successful update notifies, and it does not name the account.
        if (owner.service.updateAccount(account)) {
            if (owner.callback != null) {
                owner.callback.onAccountUpdated();
            }
        }
    }
}

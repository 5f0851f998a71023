package dramero.app.service.hub;

import dramero.app.service.xmpp.XmppError;
import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.core.ConnectionState;

final class AccountStateTask implements Runnable {
    final HubContactsManager owner;
    final XmppAccount account;

    AccountStateTask(HubContactsManager owner, XmppAccount account) {
        this.owner = owner;
        this.account = account;
    }

    @Override
    public final void run() {
        // Both lookups finish before the callback, so onAccountState always gets the state and
        // error of this request together.
        ConnectionState state = owner.service.getState(account);
        XmppError error = owner.service.getError(account);

        if (owner.callback != null) {
            owner.callback.onAccountState(account, state, error);
        }
    }
}

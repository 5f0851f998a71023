package dramero.app.service.hub;

import java.util.List;

/**
 * Fetches the account list from the service off the caller's thread and hands it to
 * onAccountsLoaded.
 */
final class AccountsLoadTask implements Runnable {
    final HubContactsManager owner;

    AccountsLoadTask(HubContactsManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        List accounts = owner.service.getAccounts();

        if (owner.callback != null) {
            owner.callback.onAccountsLoaded(accounts);
        }
    }
}

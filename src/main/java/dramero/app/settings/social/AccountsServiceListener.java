/*
 * Bridges hub callbacks to the accounts screen. Each callback wraps its arguments in a runnable
 * and hands it to runOnUiThread, so accountsAdapter is only touched on the UI thread, whatever
 * thread the hub calls from. Account events add, remove or change rows, and presence and avatar
 * events update the matching row. A data change only shows a toast. When a callback already
 * arrives on the UI thread, runOnUiThread runs the runnable at once instead of queueing it.
 */
package dramero.app.settings.social;

import java.util.List;

import dramero.app.service.hub.HubContactsCallback;
import dramero.app.service.xmpp.XmppError;
import dramero.app.service.xmpp.XmppVCard;
import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.core.ConnectionState;

final class AccountsServiceListener implements HubContactsCallback
{
    final AccountsActivity activity;

    AccountsServiceListener(AccountsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onAccountState(XmppAccount account, ConnectionState state, XmppError error)
    {
        // The state and error are captured now. The matching row is looked up only when the
        // runnable runs.
        activity.runOnUiThread(new UpdateAccountStateRunnable(this, account, state, error));
    }

    @Override
    public final void onAccountAdded(XmppAccount account)
    {
        activity.runOnUiThread(new AddAccountItemRunnable(this, account));
    }

    @Override
    public final void onAccountRemoved(XmppAccount account)
    {
        activity.runOnUiThread(new RemoveAccountItemRunnable(this, account));
    }

    @Override
    public final void onAccountsLoaded(List accounts)
    {
        // The whole loaded list goes into one runnable, so all its rows are added and redrawn in a
        // single UI-thread pass.
        activity.runOnUiThread(new AddAccountItemsRunnable(this, accounts));
    }

    @Override
    public final void onAccountUpdated()
    {
        // Account updates post a runnable that does nothing.
        activity.runOnUiThread(new EmptyRunnable(this));
    }

    @Override
    public final void onPresenceSent(XmppAccount account, int status, String statusText)
    {
        activity.runOnUiThread(new AccountStatusRunnable(this, account, status, statusText));
    }

    @Override
    public final void onContactUpdated(XmppAccount account, XmppVCard update)
    {
        activity.runOnUiThread(new AccountAvatarRunnable(this, account, update));
    }

    @Override
    public final void onDataChanged()
    {
        activity.runOnUiThread(new ContactAddedRunnable(this));
    }
}

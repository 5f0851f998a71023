/*
 * Applies a connection-state event to the accounts list on the UI thread. It scans the rows in
 * order, changes only the first row whose account equals the event's, and redraws only when such a
 * row exists. A null state later reads back as DISCONNECTED through AccountItem.getState. A null
 * error clears any earlier one.
 */
package dramero.app.settings.social;

import dramero.app.service.xmpp.XmppError;
import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.core.ConnectionState;

/**
 * Copies the new state and error onto the matching list item.
 */
final class UpdateAccountStateRunnable implements Runnable
{
    final AccountsServiceListener listener;
    final XmppAccount account;
    final ConnectionState state;
    final XmppError error;

    UpdateAccountStateRunnable(AccountsServiceListener accountsServiceListener, XmppAccount account, ConnectionState state, XmppError error)
    {
        this.listener = accountsServiceListener;
        this.account = account;
        this.state = state;
        this.error = error;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run()
    {
        boolean wasFound = false;
        // accountsAdapter must be non-null when this runs.
        for (int i = 0;i < listener.activity.accountsAdapter.getCount();i++)
        {
            AccountItem item = listener.activity.accountsAdapter.getItem(i);
            if (item.getAccount().equals(account))
            {
                item.setState(state);
                item.setError(error);
                wasFound = true;
                break;
            }
        }
        // An event for an account with no row changes nothing and skips the redraw.
        if (wasFound)
        {
            listener.activity.accountsAdapter.notifyDataSetChanged();
        }
    }
}

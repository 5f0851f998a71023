/*
 * Fills the accounts list from a loaded batch on the UI thread. Each account becomes a row, and
 * then the hub is asked for its state and told to update it. Because the row is added first, the
 * state and presence events that follow can find it.
 */
package dramero.app.settings.social;

import java.util.Iterator;
import java.util.List;

import dramero.app.service.xmpp.XmppAccount;

final class AddAccountItemsRunnable implements Runnable
{
    final AccountsServiceListener listener;
    final List accounts;

    AddAccountItemsRunnable(AccountsServiceListener accountsServiceListener, List accounts)
    {
        this.listener = accountsServiceListener;
        this.accounts = accounts;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run()
    {
        if (listener.activity.accountsAdapter != null)
        {
            // Elements are cast to XmppAccount, so any other element type throws
            // ClassCastException partway through the loop. An empty list adds nothing but still
            // redraws.
            for (Iterator iterator = accounts.iterator();iterator.hasNext();)
            {
                XmppAccount account = (XmppAccount) iterator.next();
                AccountItem item = new AccountItem(account);
                listener.activity.accountsAdapter.add(item);
                // The current state first: a connected account only sends its presence again.
                listener.activity.hubApi.requestAccountState(account);
                listener.activity.hubApi.updateAccount(account);
            }
            // The list is redrawn once for the whole batch rather than once per row.
            listener.activity.accountsAdapter.notifyDataSetChanged();
        }
    }
}

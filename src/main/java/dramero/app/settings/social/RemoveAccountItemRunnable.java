/*
 * Removes an account's row from the accounts list on the UI thread and redraws the list. If the
 * adapter has not been created yet, nothing happens.
 */
package dramero.app.settings.social;

import dramero.app.service.xmpp.XmppAccount;

final class RemoveAccountItemRunnable implements Runnable
{
    final AccountsServiceListener listener;
    final XmppAccount account;

    RemoveAccountItemRunnable(AccountsServiceListener accountsServiceListener, XmppAccount account)
    {
        this.listener = accountsServiceListener;
        this.account = account;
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
            // A new item is built only for matching. AccountItem.equals compares accounts alone,
            // so it matches the listed row whatever that row's state or error.
            AccountItem itemToRemove = new AccountItem(account);
            listener.activity.accountsAdapter.remove(itemToRemove);
            listener.activity.accountsAdapter.notifyDataSetChanged();
        }
    }
}

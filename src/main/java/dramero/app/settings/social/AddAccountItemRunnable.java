/*
 * Adds one account as a new row of the accounts list on the UI thread and redraws the list.
 */
package dramero.app.settings.social;

import dramero.app.service.xmpp.XmppAccount;

final class AddAccountItemRunnable implements Runnable
{
    final AccountsServiceListener listener;
    final XmppAccount account;

    AddAccountItemRunnable(AccountsServiceListener accountsServiceListener, XmppAccount account)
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
        // If the adapter has not been created yet, the account is dropped and no row is made.
        if (listener.activity.accountsAdapter != null)
        {
            // The row starts with no state, which AccountItem reports as DISCONNECTED. There is no
            // duplicate check, so an account already listed gets a second row.
            AccountItem itemToAdd = new AccountItem(account);
            listener.activity.accountsAdapter.add(itemToAdd);
            listener.activity.accountsAdapter.notifyDataSetChanged();
        }
    }
}

package dramero.app.settings.social;

import dramero.app.service.xmpp.XmppAccount;

/**
 * The sent presence status and text are stored on the account held in the list, not on the
 * passed-in one, so the shown row carries them.
 */
final class AccountStatusRunnable implements Runnable
{
    final AccountsServiceListener listener;
    final XmppAccount account;
    final int status;
    final String statusText;

    AccountStatusRunnable(AccountsServiceListener accountsServiceListener, XmppAccount account, int status, String statusText)
    {
        this.listener = accountsServiceListener;
        this.account = account;
        this.status = status;
        this.statusText = statusText;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run()
    {
        XmppAccount entry = null;
        for (int i = 0;i < listener.activity.accountsAdapter.getCount();i++)
        {
            AccountItem item = listener.activity.accountsAdapter.getItem(i);
            XmppAccount candidate = item.getAccount();
            if (candidate.equals(account))
            {
                entry = candidate;
                break;
            }
        }
        // A status for an account not in the list is dropped.
        if (entry != null)
        {
            entry.setStatus(status);
            entry.setStatusText(statusText);
            listener.activity.accountsAdapter.notifyDataSetChanged();
        }
    }
}

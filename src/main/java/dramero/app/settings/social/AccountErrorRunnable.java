package dramero.app.settings.social;

import dramero.app.service.xmpp.XmppAccount;

/**
 * Error code and message are stored on the account held in the list, not on the passed-in one, so
 * the shown row carries them.
 */
final class AccountErrorRunnable implements Runnable
{
    final AccountsServiceListener listener;
    final XmppAccount account;
    final int errorCode;
    final String errorMessage;

    AccountErrorRunnable(AccountsServiceListener accountsServiceListener, XmppAccount account, int errorCode, String errorMessage)
    {
        this.listener = accountsServiceListener;
        this.account = account;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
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
            AccountItem item = (AccountItem)listener.activity.accountsAdapter.getItem(i);
            XmppAccount candidate = item.getAccount();
            if (candidate.equals(account))
            {
                entry = candidate;
                break;
            }
        }
        // An error for an account not in the list is dropped.
        if (entry != null)
        {
            entry.setStatus(errorCode);
            entry.setStatusText(errorMessage);
            listener.activity.accountsAdapter.notifyDataSetChanged();
        }
    }
}

package dramero.app.settings.social;

import dramero.app.service.xmpp.XmppError;
import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.core.ConnectionState;

/**
 * Copies the new state and info onto the matching list item.
 */
final class UpdateAccountStateRunnable implements Runnable
{
    final AccountsServiceListener listener;
    final XmppAccount account;
    final ConnectionState state;
    final XmppError info;

    UpdateAccountStateRunnable(AccountsServiceListener accountsServiceListener, XmppAccount account, ConnectionState state, XmppError info)
    {
        this.listener = accountsServiceListener;
        this.account = account;
        this.state = state;
        this.info = info;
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
        // Linear search by account equality. Only the first match is updated.
        for (int i = 0;i < listener.activity.accountsAdapter.getCount();i++)
        {
            AccountItem item = (AccountItem) listener.activity.accountsAdapter.getItem(i);
            if (item.getAccount().equals(account))
            {
                item.setState(state);
                item.setInfo(info);
                wasFound = true;
                break;
            }
        }
        // An account not in the list changes nothing and causes no redraw.
        if (wasFound)
        {
            listener.activity.accountsAdapter.notifyDataSetChanged();
        }
    }
}

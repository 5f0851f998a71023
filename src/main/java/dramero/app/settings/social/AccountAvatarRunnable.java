/*
 * Applies a loaded vCard's avatar to the matching account shown in the accounts list. It finds the
 * adapter entry equal to the given account, which means the same id, and checks that the vCard's
 * JID is the account's username@domain. Only then does it copy the avatar and refresh the adapter.
 */
package dramero.app.settings.social;

import dramero.app.service.xmpp.XmppVCard;
import dramero.app.service.xmpp.XmppAccount;

final class AccountAvatarRunnable implements Runnable
{
    final AccountsServiceListener listener;
    final XmppAccount account;
    final XmppVCard update;

    AccountAvatarRunnable(AccountsServiceListener accountsServiceListener, XmppAccount account, XmppVCard update)
    {
        this.listener = accountsServiceListener;
        this.account = account;
        this.update = update;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run()
    {
        // The adapter's own instance is the one updated, since the given account may be a
        // different object with the same id.
        XmppAccount entry = null;
        // Linear scan over the adapter's rows; the first entry with an equal id wins.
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
        // Both a list entry and an update are needed; otherwise nothing changes.
        if (entry != null 
                && update != null)
        {
            String address = String.format("%s@%s", account.getUsername(), account.getDomain());
            if (address.equals(update.getJid()))
            {
                entry.setAvatar(update.getAvatar());
                // Without this notification, the list would keep showing the old avatar until its
                // next redraw.
                listener.activity.accountsAdapter.notifyDataSetChanged();
            }
        }
    }
}

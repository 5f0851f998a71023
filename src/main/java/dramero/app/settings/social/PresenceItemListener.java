package dramero.app.settings.social;

import android.content.DialogInterface;
import android.content.res.Resources;

import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.XmppPresence;

/**
 * A pick in the presence menu of AvatarClickListener or StatusClickListener: the item's value from
 * AccountAdapter.getPresenceValues becomes the account's presence, with its status text kept.
 */
final class PresenceItemListener implements DialogInterface.OnClickListener
{
    final AccountAdapter adapter;
    final Resources res;
    final XmppAccount account;

    PresenceItemListener(AccountAdapter adapter, Resources res, XmppAccount account)
    {
        this.adapter = adapter;
        this.res = res;
        this.account = account;
    }

    @Override
    public final void onClick(DialogInterface dialog, int index)
    {
        String[] values = AccountAdapter.getPresenceValues(res, account.getAccountType());
        int status = Integer.parseInt(values[index]);
        adapter.hubApi.setPresence(account, new XmppPresence(account.getJid(), status, account.getStatusText()));
    }
}

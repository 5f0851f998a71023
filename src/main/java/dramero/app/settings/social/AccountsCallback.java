package dramero.app.settings.social;

import dramero.app.service.xmpp.XmppAccount;

/**
 * An addition or change needs a non-null account that passes access$2200; otherwise nothing
 * happens.
 */
final class AccountsCallback implements AccountDialogCallback
{
    final AccountsActivity activity;

    AccountsCallback(AccountsActivity socialHubAccountsActivity)
    {
        this.activity = socialHubAccountsActivity;
    }

    @Override
    public final void onAccountAdded(XmppAccount account)
    {
        if (account != null
                && AccountsActivity.access$2200(account))
        {
            activity.hubApi.addAccount(account);
        }
    }

    @Override
    public final void onAccountChanged(XmppAccount account)
    {
        if (account != null
                && AccountsActivity.access$2200(account))
        {
            activity.hubApi.updateAccount(account);
        }
    }

    @Override
    public final void onError(Exception exception)
    {
        // Edit failures also read "Adding account failed!". A null exception message is shown as
        // "null".
        String message = "Adding account failed! " + exception.getMessage();
        AccountsActivity.access$2100(activity, message);
    }
}

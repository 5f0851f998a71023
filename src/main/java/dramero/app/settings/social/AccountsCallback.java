/*
 * Receives the results of account dialogs opened by the accounts activity and forwards them to the
 * hub API. New accounts go to addAccount and edited ones go to updateAccount. Any exception
 * becomes an error that the activity shows.
 */
package dramero.app.settings.social;

import dramero.app.service.xmpp.XmppAccount;

/**
 * An addition or change needs a non-null account that passes isValid; otherwise nothing
 * happens.
 */
final class AccountsCallback implements AccountDialogCallback
{
    final AccountsActivity activity;

    AccountsCallback(AccountsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onAccountAdded(XmppAccount account)
    {
        if (account != null
                && AccountsActivity.isValid(account))
        {
            activity.hubApi.addAccount(account);
        }
    }

    @Override
    public final void onAccountChanged(XmppAccount account)
    {
        if (account != null
                && AccountsActivity.isValid(account))
        {
            activity.hubApi.updateAccount(account);
        }
    }

    @Override
    public final void onError(Exception exception)
    {
        // Failed edits also get the "Adding account failed!" prefix. The exception message
        // follows, or "null" when it has none.
        String message = "Adding account failed! " + exception.getMessage();
        activity.showError(message);
    }
}

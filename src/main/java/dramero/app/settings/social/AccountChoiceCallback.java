package dramero.app.settings.social;

import dramero.app.service.xmpp.XmppAccount;

/**
 * Callback for dialogs opened from the type choice. Additions need a non-null account that passes
 * access$2200.
 */
final class AccountChoiceCallback implements AccountDialogCallback
{
    final AccountChoiceClickListener listener;

    AccountChoiceCallback(AccountChoiceClickListener accountChoiceClickListener)
    {
        this.listener = accountChoiceClickListener;
    }

    @Override
    public final void onAccountAdded(XmppAccount account)
    {
        if (account != null
                && AccountsActivity.access$2200(account))
        {
            listener.activity.hubApi.addAccount(account);
        }
    }

    /**
     * A change reported by this dialog is ignored.
     */
    @Override
    public final void onAccountChanged(XmppAccount account)
    {

    }

    @Override
    public final void onError(Exception exception)
    {
        String message = "Adding account failed! " + exception.getMessage();
        AccountsActivity.access$2100(listener.activity, message);
    }
}

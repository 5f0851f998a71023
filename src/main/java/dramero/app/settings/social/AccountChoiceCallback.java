/*
 * Receives the result of an account dialog opened after a type was picked, and reaches the
 * activity through the listener that opened that dialog. New accounts go to hubApi.addAccount and
 * errors go to showError.
 */
package dramero.app.settings.social;

import dramero.app.service.xmpp.XmppAccount;

/**
 * Callback for dialogs opened from the type choice. Additions need a non-null account that passes
 * isValid.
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
                && AccountsActivity.isValid(account))
        {
            listener.activity.hubApi.addAccount(account);
        }
    }

    /**
     * Edits are ignored here, so a change made in this dialog goes nowhere.
     */
    @Override
    public final void onAccountChanged(XmppAccount account)
    {

    }

    @Override
    public final void onError(Exception exception)
    {
        // For example, an exception message "timeout" gives "Adding account failed! timeout". A
        // null message is joined as the text "null".
        String message = "Adding account failed! " + exception.getMessage();
        listener.activity.showError(message);
    }
}

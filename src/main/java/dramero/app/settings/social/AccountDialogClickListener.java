/*
 * Reacts to the buttons of an AccountDialog. Only the positive button acts, and only when the
 * dialog has a form view. The form is read into dialog.account, and then editMode decides whether
 * the callback gets onAccountChanged or onAccountAdded.
 */
package dramero.app.settings.social;

import android.content.DialogInterface;

final class AccountDialogClickListener implements DialogInterface.OnClickListener
{
    final AccountDialog dialog;

    AccountDialogClickListener(AccountDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        // Negative and neutral buttons fall through with no callback at all.
        if (which == DialogInterface.BUTTON_POSITIVE)
        {
            // Without a form view the positive button does nothing, not even onError.
            if (dialog.formView != null)
            {
                try
                {
                    // readForm runs before either callback. If it or the callback throws,
                    // onError gets the exception and no success callback follows.
                    dialog.readForm();
                    if (dialog.editMode)
                    {
                        dialog.callback.onAccountChanged(dialog.account);
                    }
                    else
                    {
                        dialog.callback.onAccountAdded(dialog.account);
                    }
                }
                catch (Exception exception)
                {
                    dialog.callback.onError(exception);
                }
            }
        }
    }
}

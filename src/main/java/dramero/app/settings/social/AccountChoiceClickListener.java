/*
 * Handles a pick in an account-type list. The tapped index selects an AccountType from choices and
 * a fresh account is built for that type. Facebook accounts go straight to a Facebook login, and
 * every other type opens an AccountDialog whose callback adds the account.
 */
package dramero.app.settings.social;

import android.content.DialogInterface;

import java.util.List;

import dramero.app.service.xmpp.AccountType;
import dramero.app.service.xmpp.XmppAccount;

final class AccountChoiceClickListener implements DialogInterface.OnClickListener
{
    final AccountsActivity activity;
    /**
     * A raw list of AccountType values. Its order must match the items the dialog shows, because
     * the click index is used on it directly.
     */
    final List choices;

    AccountChoiceClickListener(AccountsActivity activity, List choices)
    {
        this.activity = activity;
        this.choices = choices;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public final void onClick(DialogInterface dialog, int index)
    {
        AccountType brand = (AccountType) choices.get(index);
        XmppAccount account = XmppAccount.fromType(brand);
        // Facebook skips the dialog: FacebookLogin gets the account and the hub API and is started
        // with the activity's fixed permission list.
        if (account.getAccountType() == AccountType.FACEBOOK)
        {
            FacebookLogin login = new FacebookLogin(account, activity.hubApi);
            login.loginWithPermissions(activity, AccountsActivity.FACEBOOK_PERMISSIONS);
        }
        else
        {
            new AccountDialog(activity, account, new AccountChoiceCallback(this)).show();
        }
    }
}

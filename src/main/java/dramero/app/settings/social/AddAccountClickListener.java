/*
 * Click handler for the add-account control. Any click on the view starts the flow by asking the
 * activity to show the account-type choice.
 */
package dramero.app.settings.social;

import android.view.View;

final class AddAccountClickListener implements View.OnClickListener
{
    final AccountsActivity activity;

    AddAccountClickListener(AccountsActivity activity)
    {
        this.activity = activity;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v)
    {
        activity.chooseAccountType();
    }
}

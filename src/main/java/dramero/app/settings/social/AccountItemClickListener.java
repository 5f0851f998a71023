/*
 * Handles row taps on an adapter view and keeps a reference to the accounts activity. Its
 * onItemClick body is empty, so tapping a row has no effect.
 */
package dramero.app.settings.social;

import android.view.View;
import android.widget.AdapterView;

final class AccountItemClickListener implements AdapterView.OnItemClickListener
{
    final AccountsActivity activity;

    AccountItemClickListener(AccountsActivity activity)
    {
        this.activity = activity;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        
    }
}

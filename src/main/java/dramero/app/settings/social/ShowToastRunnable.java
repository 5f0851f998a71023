/*
 * Shows its stored message as a long toast when run. The accounts activity is held only to reach
 * its application context.
 */
package dramero.app.settings.social;

import android.widget.Toast;

final class ShowToastRunnable implements Runnable
{
    final AccountsActivity activity;
    final String message;

    ShowToastRunnable(AccountsActivity activity, String message)
    {
        this.activity = activity;
        this.message = message;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run()
    {
        // The application context is used, not the activity.
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}

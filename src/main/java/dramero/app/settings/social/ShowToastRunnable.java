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
        // 1 is Toast.LENGTH_LONG. The application context is used, not the activity.
        Toast toast = Toast.makeText(activity.getApplicationContext(), message, 1);
        toast.show();
    }
}

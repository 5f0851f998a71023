/*
 * Shows a fixed "Contact added" toast through the activity. It is posted for every data-change
 * event, whatever actually changed.
 */
package dramero.app.settings.social;

final class ContactAddedRunnable implements Runnable
{
    final AccountsServiceListener listener;

    ContactAddedRunnable(AccountsServiceListener accountsServiceListener)
    {
        this.listener = accountsServiceListener;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run()
    {
        listener.activity.showToast("Contact added");
    }
}

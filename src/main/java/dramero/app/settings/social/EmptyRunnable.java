/*
 * A runnable whose run method does nothing, so posting it for account updates leaves the list as
 * it was.
 */
package dramero.app.settings.social;

final class EmptyRunnable implements Runnable
{
    final AccountsServiceListener listener;

    EmptyRunnable(AccountsServiceListener accountsServiceListener)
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
        
    }
}

/*
 * Sets the messages screen's status view, on the UI thread, to the presence index that
 * MessagesServiceListener computed.
 */
package dramero.app.settings.social;

final class ShowStatusRunnable implements Runnable
{
    final MessagesServiceListener listener;
    final int position;

    ShowStatusRunnable(MessagesServiceListener messagesServiceListener, int position)
    {
        this.listener = messagesServiceListener;
        this.position = position;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run()
    {
        listener.activity.statusView.setStatus(position);
    }
}

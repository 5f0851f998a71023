/*
 * Puts a newly loaded conversation cursor into the messages list on the UI thread, after first
 * deciding whether the empty-list text shows.
 */
package dramero.app.settings.social;

import android.database.Cursor;

import dramero.app.R;

final class UpdateMessagesRunnable implements Runnable
{
    final MessagesServiceListener listener;
    final Cursor cursor;

    UpdateMessagesRunnable(MessagesServiceListener messagesServiceListener, Cursor cursor)
    {
        this.listener = messagesServiceListener;
        this.cursor = cursor;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run()
    {
        // A null or empty cursor shows the messages_empty_list text. A cursor with at least one
        // row passes 0 instead of a string id.
        if (cursor == null
                || cursor.getCount() == 0)
        {
            listener.activity.showEmptyMessage(R.string.messages_empty_list);
        }
        else
        {
            listener.activity.showEmptyMessage(0);
        }
        // changeCursor also closes the cursor held before. A null cursor empties the list.
        listener.activity.messagesAdapter.changeCursor(cursor);
    }
}

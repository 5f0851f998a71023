/*
 * Passes conversation-service events to the messages screen on the UI thread. A loaded cursor
 * reaches the list only when it belongs to the contact the screen shows. A presence change becomes
 * a status index for the status view.
 */
package dramero.app.settings.social;

import android.database.Cursor;

import dramero.app.service.hub.ContactItem;
import dramero.app.service.hub.ConversationCallback;
import dramero.app.service.xmpp.XmppPresence;

final class MessagesServiceListener implements ConversationCallback
{
    final SocialHubMessagesActivity activity;

    MessagesServiceListener(SocialHubMessagesActivity socialHubMessagesActivity)
    {
        this.activity = socialHubMessagesActivity;
    }

    @Override
    public final void onConversationLoaded(ContactItem contact, Cursor cursor)
    {
        // Cursors loaded for any other contact are dropped here and never reach the adapter.
        if (activity.contact.equals(contact))
        {
            activity.runOnUiThread(new UpdateMessagesRunnable(this, cursor));
        }
    }

    @Override
    public final void onPresenceChanged(XmppPresence presence)
    {
        // The index is computed on the calling thread; only the view update is posted.
        final int value = XmppPresence.indexOf(presence.getStatus());
        activity.runOnUiThread(new ShowStatusRunnable(this, value));
    }
}

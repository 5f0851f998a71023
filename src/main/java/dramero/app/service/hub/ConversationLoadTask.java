/*
 * Reloads the open conversation: it queries messages for the manager's current contact and hands
 * the cursor to the listener, closing it when no listener is set. It then queues a mark-read
 * update. It does nothing while no contact is set, for example after destroy.
 */
package dramero.app.service.hub;

import android.content.Context;
import android.database.Cursor;

import com.voipswitch.util.Logger;

import dramero.app.ContextHolder;
import dramero.app.service.hub.db.ConversationQuery;

final class ConversationLoadTask implements Runnable {
    final ConversationManager owner;

    ConversationLoadTask(ConversationManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.contact != null) {
            Logger.debug(String.format("Requesting conversation for %s", owner.contact));

            Context context = ContextHolder.getContext();

            Cursor cursor = ConversationQuery.queryConversation(context, owner.contact);

            ContactItem contact = owner.contact;

            if (owner.listener != null) {
                owner.listener.onConversationLoaded(contact, cursor);
            } else {
                cursor.close();
            }

            // Every load, including one triggered by an incoming message, posts a
            // ContactUpdateTask behind it on the same queue.
            owner.markConversationRead(owner.contact);
        }
    }
}

/*
 * Deletes one message on ConversationManager's queue. Only when at least one row was removed does
 * it post a reload of the open conversation behind it. A count of 0, as for a message already
 * gone, triggers no reload.
 */
package dramero.app.service.hub;

import android.content.Context;

import com.voipswitch.messaging.Message;
import com.voipswitch.util.Logger;

import dramero.app.ContextHolder;
import dramero.app.service.hub.db.ConversationQuery;

final class MessageDeleteTask implements Runnable {
    final ConversationManager owner;
    final Message message;

    MessageDeleteTask(ConversationManager owner, Message message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        Logger.debug("Deleting message: " + message);

        Context context = ContextHolder.getContext();

        int deleted = ConversationQuery.deleteMessage(context, message);
        if (deleted > 0) {
            owner.post(new ConversationLoadTask(owner));
        }
    }
}

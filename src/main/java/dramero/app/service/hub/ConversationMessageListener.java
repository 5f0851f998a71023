/*
 * Message-manager subscription for ConversationManager. Any status change or incoming message,
 * whatever conversation it belongs to, posts a full reload of the open conversation on the
 * manager's queue.
 */
package dramero.app.service.hub;

import com.voipswitch.messaging.Message;
import com.voipswitch.messaging.MessageListener;

final class ConversationMessageListener implements MessageListener {
    final ConversationManager owner;

    ConversationMessageListener(ConversationManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onStatusChanged(int status) {
        owner.post(new ConversationLoadTask(owner));
    }

    @Override
    public final void onMessage(Message message) {
        owner.post(new ConversationLoadTask(owner));
    }
}

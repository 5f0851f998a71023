/*
 * Backs one open chat. It holds the selected contact, subscribes to the account service and the
 * message manager, and turns their events into ConversationLoadTasks on its single worker thread.
 * The listener and contact fields are read directly by the task and listener classes of this
 * package. destroy stops the queue before it detaches both listeners.
 */
package dramero.app.service.hub;

import com.voipswitch.messaging.Message;
import com.voipswitch.messaging.MessageListener;
import com.voipswitch.messaging.MessageManager;

import dramero.app.VippieApplication;
import dramero.app.service.xmpp.AccountManager;

public class ConversationManager extends TaskExecutor {
    static final String TAG = ConversationManager.class.getSimpleName();

    /**
     * Null until setContact and again after destroy; ConversationLoadTask skips its work while it
     * is null.
     */
    ContactItem contact;
    private AccountManager service;
    private MessageManager messageService;

    ConversationCallback listener;

    private MessageListener messageListener = new ConversationMessageListener(this);
    private HubEventAdapter eventListener = new ConversationEventListener(this);

    public ConversationManager() {
        service = VippieApplication.getXmppManager();
        service.addListener(eventListener);
        messageService = VippieApplication.getMessageManager();
        messageService.addListener(messageListener);
    }

    public final void setListener(ConversationCallback listener) {
        this.listener = listener;
    }

    public final void setContact(ContactItem contact) {
        this.contact = contact;

        // Queued before the load, so the contact is updated once before the query and once more
        // after it, through the load task's own mark-read.
        markConversationRead(contact);

        post(new ConversationLoadTask(this));
    }

    final void markConversationRead(ContactItem contact) {
        post(new ContactUpdateTask(this, contact));
    }

    /**
     * Runs on the calling thread, not through the queue. service is null after destroy, so call
     * this only before that.
     */
    public final boolean isOnline(long accountId) {
        return service.isConnected(accountId);
    }

    public final void deleteMessage(final Message message) {
        post(new MessageDeleteTask(this, message));
    }

    @Override
    public final void destroy() {
        super.destroy();

        contact = null;

        messageService.removeListener(messageListener);

        if (service != null) {
            service.removeListener(eventListener);
            service = null;
        }
    }
}

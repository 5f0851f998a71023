/*
 * Queued by ConversationManager.markConversationRead. run writes the given contact through
 * ConversationQuery.update on the manager's worker thread; the owner field is never read here.
 */
package dramero.app.service.hub;

import dramero.app.ContextHolder;
import dramero.app.service.hub.db.ConversationQuery;

final class ContactUpdateTask implements Runnable {
    final ConversationManager owner;
    final ContactItem contact;

    ContactUpdateTask(ConversationManager owner, ContactItem contact) {
        this.owner = owner;
        this.contact = contact;
    }

    @Override
    public final void run() {
        ConversationQuery.update(ContextHolder.getContext(), contact);
    }
}

/*
 * Removes a contact's whole message thread on ContactListController's queue and logs the removed
 * count. No callback fires, and nothing here refreshes the list.
 */
package dramero.app.service.hub;

import android.content.Context;

import com.voipswitch.util.Logger;

import dramero.app.ContextHolder;
import dramero.app.service.hub.db.ConversationQuery;

final class ThreadDeleteTask implements Runnable {
    final ContactListController owner;
    final ContactItem contact;

    ThreadDeleteTask(ContactListController owner, ContactItem contact) {
        this.owner = owner;
        this.contact = contact;
    }

    @Override
    public final void run() {
        Context context = ContextHolder.getContext();

        int deleted = ConversationQuery.deleteThread(context, contact);

        // A null contact name is printed as "null" by String.format.
        Logger.debug(String.format("Deleting message thread for %s: %d items removed", contact.getName(), deleted));
    }
}

package dramero.app.service.hub;

import java.util.List;

/**
 * Fetches the contact list from the service off the caller's thread and hands it to
 * onContactsLoaded.
 */
final class ContactsLoadTask implements Runnable {
    final HubContactsManager owner;

    ContactsLoadTask(HubContactsManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        List contacts = owner.service.getAccounts();

        if (owner.callback != null) {
            owner.callback.onContactsLoaded(contacts);
        }
    }
}

/*
 * Drives the contact list off the UI thread: each action posts a task onto the inherited
 * single-thread executor, so reloads, searches and deletions run one at a time in posting order. A
 * ServiceEventListener registered on construction posts a fresh list query on roster and presence
 * events. searchText is shared with those tasks, so reloads triggered by events keep the active
 * filter.
 */
package dramero.app.service.hub;

import com.voipswitch.util.Logger;

import dramero.app.VippieApplication;
import dramero.app.service.xmpp.AccountManager;
import dramero.app.service.xmpp.core.ConnectionState;

public final class ContactListController extends TaskExecutor {
    AccountManager service;
    CursorCallback callback;
    private HubEventAdapter eventListener = new ServiceEventListener(this);

    /**
     * An empty string means no filter; ReloadContactsTask compares against it to choose queryAll
     * over search.
     */
    String searchText = "";

    public ContactListController() {
        service = VippieApplication.getXmppManager();
        service.addListener(eventListener);
    }

    @Override
    public final void destroy() {
        super.destroy();
        if (service != null) {
            service.removeListener(eventListener);
            service = null;
        }
    }

    /**
     * Only asks the service to register accounts; it queries no rows itself.
     */
    public final void reloadContacts() {
        post(new ContactReloadTask(this));
    }

    public final void searchContacts(final String query) {
        this.searchText = query;
        post(new ContactSearchTask(this, query));
    }

    public final void setCallback(CursorCallback callback) {
        this.callback = callback;
    }

    public final void clearSearch() {
        this.searchText = "";
        // Captures the callback current at call time, so a callback set later is not used by this
        // task.
        post(new ReloadContactsTask(this, callback));
    }

    public final void removeContact(ContactItem contact) {
        Logger.debug("Removing contact: " + contact);
        post(new ContactDeleteTask(this, contact));
    }

    public final void deleteThread(ContactItem contact) {
        post(new ThreadDeleteTask(this, contact));
    }

    public final ConnectionState getConnectionState(long accountId) {
        return service.getStateByAccountId(accountId);
    }
}

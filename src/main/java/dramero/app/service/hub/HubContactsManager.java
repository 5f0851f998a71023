/*
 * Implements HubContactsApi by wrapping each account request in a small task and posting it to the
 * inherited single-thread queue, so the tasks run in posting order. Tasks reach the service and
 * callback fields directly. AddAccountTask and RemoveAccountTask call the callback only when the
 * service returns true. A ManagerEventListener registered in the constructor forwards unsolicited
 * service events to the same callback. destroy waits up to five seconds for queued tasks before it
 * detaches that listener.
 */
package dramero.app.service.hub;

import java.util.List;

import dramero.app.ContextHolder;
import dramero.app.VippieApplication;
import dramero.app.service.hub.db.UnreadCounter;
import dramero.app.service.xmpp.XmppContact;
import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.AccountManager;
import dramero.app.service.xmpp.XmppPresence;

/**
 * Facade over the shared XmppManager. Each account or contact operation is queued on one background thread,
 * and results come back through HubContactsCallback on that thread, not the UI thread.
 */
public class HubContactsManager extends TaskExecutor implements HubContactsApi {
    static final String TAG = HubContactsManager.class.getSimpleName();

    /**
     * Tasks read this when they run, not when they are posted. A task queued before setCallback
     * therefore still reports to the newer callback.
     */
    HubContactsCallback callback;
    AccountManager service;

    private HubEventAdapter listener = new ManagerEventListener(this);

    public HubContactsManager() {
        service = VippieApplication.getXmppManager();
        service.addListener(listener);
    }

    @Override
    public final void setCallback(HubContactsCallback callback) {
        this.callback = callback;
    }

    /**
     * Runs synchronously on the caller's thread, unlike the queued operations.
     */
    @Override
    public final int getUnreadCount() {
        return UnreadCounter.getUnreadCount(ContextHolder.getContext());
    }

    @Override
    public final void loadAccounts() {
        post(new AccountsLoadTask(this));
    }

    /**
     * Also synchronous; it returns whatever list the service holds, as a raw List.
     */
    public final List getAccounts() {
        return service.getAccounts();
    }

    @Override
    public final void requestAccountState(XmppAccount account) {
        post(new AccountStateTask(this, account));
    }

    @Override
    public final void addAccount(XmppAccount account) {
        post(new AddAccountTask(this, account));
    }

    @Override
    public final void removeAccount(XmppAccount account) {
        post(new RemoveAccountTask(this, account));
    }

    @Override
    public final void updateAccount(XmppAccount account) {
        post(new UpdateAccountTask(this, account));
    }

    @Override
    public final void setPresence(XmppAccount account, XmppPresence presence) {
        post(new PresenceUpdateTask(this, presence, account));
    }

    @Override
    public final void inviteContact(XmppAccount account, final XmppContact contact) {
        post(new InviteContactTask(this, account, contact));
    }

    @Override
    public final void destroy() {
        super.destroy();
        if (service != null) {
            service.removeListener(listener);
            service = null;
        }
    }
}

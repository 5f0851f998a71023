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
 * Facade over the shared XmppManager. Each contact operation is queued on one background thread,
 * and results come back through HubContactsCallback on that thread, not the UI thread.
 */
public class HubContactsManager extends TaskExecutor implements HubContactsApi {
    static final String TAG = HubContactsManager.class.getSimpleName();

    HubContactsCallback callback;
    AccountManager service;

    private HubEventAdapter listener = new ManagerEventListener(this);

    /**
     * Registers with the shared service on construction, so destroy() must be called or the
     * listener stays registered.
     */
    public HubContactsManager() {
        service = VippieApplication.getXmppManager();
        service.addListener(listener);
    }

    @Override
    public final void setCallback(HubContactsCallback callback) {
        this.callback = callback;
    }

    @Override
    public final int getUnreadCount() {
        // Runs on the caller's thread, unlike the queued operations.
        return UnreadCounter.getUnreadCount(ContextHolder.getContext());
    }

    @Override
    public final void loadContacts() {
        post(new ContactsLoadTask(this));
    }

    public final List getContacts() {
        // Runs on the caller's thread and fails after destroy(), because service is then null.
        return service.getAccounts();
    }

    @Override
    public final void showContactDetails(XmppAccount contact) {
        post(new ContactDetailsTask(this, contact));
    }

    @Override
    public final void addContact(XmppAccount contact) {
        post(new AddContactTask(this, contact));
    }

    @Override
    public final void removeContact(XmppAccount contact) {
        post(new ContactRemoveTask(this, contact));
    }

    @Override
    public final void blockContact(XmppAccount contact) {
        post(new BlockContactTask(this, contact));
    }

    @Override
    public final void setPresence(XmppAccount contact, XmppPresence relationship) {
        post(new PresenceUpdateTask(this, relationship, contact));
    }

    @Override
    public final void inviteContact(XmppAccount contact, final XmppContact xmppContact) {
        post(new InviteContactTask(this, contact, xmppContact));
    }

    @Override
    public final void destroy() {
        // The executor is stopped first, so queued tasks get up to 5 s to finish while service is
        // still set.
        super.destroy();
        if (service != null) {
            service.removeListener(listener);
            service = null;
        }
    }
}

/*
 * Account-level operations for the UI. In HubContactsManager every one except setCallback,
 * getUnreadCount and destroy is queued on a worker thread, so any results arrive later through
 * HubContactsCallback.
 */
package dramero.app.service.hub;

import dramero.app.service.xmpp.XmppContact;
import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.XmppPresence;

public interface HubContactsApi {
    void setCallback(HubContactsCallback callback);

    int getUnreadCount();

    void loadAccounts();

    void requestAccountState(XmppAccount account);

    void addAccount(XmppAccount account);

    void removeAccount(XmppAccount account);

    void updateAccount(XmppAccount account);

    void setPresence(XmppAccount account, XmppPresence presence);

    void destroy();

    void inviteContact(XmppAccount account, XmppContact contact);
}

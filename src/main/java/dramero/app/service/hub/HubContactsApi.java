package dramero.app.service.hub;

import dramero.app.service.xmpp.XmppContact;
import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.XmppPresence;

/**
 * Apart from setCallback and getUnreadCount, calls return at once and their results arrive later
 * through HubContactsCallback.
 */
public interface HubContactsApi {
    void setCallback(HubContactsCallback callback);

    int getUnreadCount();

    void loadContacts();

    void showContactDetails(XmppAccount contact);

    void addContact(XmppAccount contact);

    void removeContact(XmppAccount contact);

    void blockContact(XmppAccount contact);

    void setPresence(XmppAccount contact, XmppPresence relationship);

    void destroy();

    void inviteContact(XmppAccount contact, XmppContact dest);
}

package dramero.app.service.hub;

import dramero.app.service.xmpp.XmppContact;
import dramero.app.service.xmpp.XmppEntry;
import dramero.app.service.xmpp.XmppPresence;

/**
 * Apart from setCallback and getUnreadCount, calls return at once and their results arrive later
 * through HubContactsCallback.
 */
public interface HubContactsApi {
    void setCallback(HubContactsCallback callback);

    int getUnreadCount();

    void loadContacts();

    void showContactDetails(XmppEntry contact);

    void addContact(XmppEntry contact);

    void removeContact(XmppEntry contact);

    void blockContact(XmppEntry contact);

    void setPresence(XmppEntry contact, XmppPresence relationship);

    void destroy();

    void inviteContact(XmppEntry contact, XmppContact dest);
}

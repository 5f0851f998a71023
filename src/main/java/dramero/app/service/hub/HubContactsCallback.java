package dramero.app.service.hub;

import java.util.List;

import dramero.app.service.xmpp.XmppVCard;
import dramero.app.service.xmpp.XmppError;
import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.core.ConnectionState;

/**
 * Called from background threads, not the UI thread. Add, remove and block report only success.
 */
public interface HubContactsCallback {
    void onContactsLoaded(List contacts);

    void onContactDetails(XmppAccount contact, ConnectionState status, XmppError details);

    void onContactUpdated(XmppAccount contact, XmppVCard update);

    void onDataChanged();

    void onContactAdded(XmppAccount contact);

    void onContactRemoved(XmppAccount contact);

    void onContactError(XmppAccount contact, int error, String message);

    void onBlockListChanged();
}

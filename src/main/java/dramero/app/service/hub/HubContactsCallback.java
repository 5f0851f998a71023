package dramero.app.service.hub;

import java.util.List;

import dramero.app.service.xmpp.RosterUpdate;
import dramero.app.service.xmpp.XmppDetails;
import dramero.app.service.xmpp.XmppEntry;
import dramero.app.service.xmpp.core.PresenceStatus;

/**
 * Called from background threads, not the UI thread. Add, remove and block report only success.
 */
public interface HubContactsCallback {
    void onContactsLoaded(List contacts);

    void onContactDetails(XmppEntry contact, PresenceStatus status, XmppDetails details);

    void onContactUpdated(XmppEntry contact, RosterUpdate update);

    void onDataChanged();

    void onContactAdded(XmppEntry contact);

    void onContactRemoved(XmppEntry contact);

    void onContactError(XmppEntry contact, int error, String message);

    void onBlockListChanged();
}

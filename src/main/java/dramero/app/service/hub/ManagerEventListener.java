package dramero.app.service.hub;

import dramero.app.service.xmpp.XmppVCard;
import dramero.app.service.xmpp.XmppError;
import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.XmppPresence;
import dramero.app.service.xmpp.core.ConnectionState;

/**
 * Forwards service events to the manager's callback on the thread that delivers the event. The
 * callback is read fresh each time, so setCallback takes effect immediately.
 */
final class ManagerEventListener extends HubEventAdapter {
    final HubContactsManager owner;

    ManagerEventListener(HubContactsManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onContactError(XmppAccount contact, int code, String message) {
        if (owner.callback != null) {
            owner.callback.onContactError(contact, code, message);
        }
    }

    /**
     * Connection changes produce no callback.
     */
    @Override
    public final void onConnected() {

    }

    // Presence changes are not forwarded to the callback.
    @Override
    public final void onPresenceChanged2(XmppPresence presence) {
        if (owner.callback != null) {
            HubContactsCallback callback = owner.callback;
        }
    }

    @Override
    public final void onDisconnected() {

    }

    @Override
    public final void onContactUpdated(XmppAccount contact, XmppVCard presence) {
        if (owner.callback != null) {
            owner.callback.onContactUpdated(contact, presence);
        }
    }

    @Override
    public final void onContactStatus(XmppAccount contact, ConnectionState status, XmppError details) {
        if (owner.callback != null) {
            // Status events reuse onContactDetails, the same callback that showContactDetails
            // triggers.
            owner.callback.onContactDetails(contact, status, details);
        }
    }

    @Override
    public final void onRosterChanged() {
        if (owner.callback != null) {
            // A roster change reports only onDataChanged; the receiver must reload contacts
            // itself.
            owner.callback.onDataChanged();
        }
    }
}

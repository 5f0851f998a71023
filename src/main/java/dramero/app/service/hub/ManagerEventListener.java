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
    public final void onPresenceSent(XmppAccount account, int status, String statusText) {
        if (owner.callback != null) {
            owner.callback.onPresenceSent(account, status, statusText);
        }
    }

    /**
     * A stored roster produces no callback.
     */
    @Override
    public final void onRosterStored() {

    }

    // Presence changes are not forwarded to the callback.
    @Override
    public final void onPresenceChanged(XmppPresence presence) {

    }

    @Override
    public final void onContactDeleted() {

    }

    @Override
    public final void onContactUpdated(XmppAccount account, XmppVCard vcard) {
        if (owner.callback != null) {
            owner.callback.onContactUpdated(account, vcard);
        }
    }

    @Override
    public final void onConnectionStateChanged(XmppAccount account, ConnectionState state, XmppError error) {
        if (owner.callback != null) {
            // State changes reuse onAccountState, the same callback that requestAccountState
            // triggers.
            owner.callback.onAccountState(account, state, error);
        }
    }

    @Override
    public final void onContactAdded() {
        if (owner.callback != null) {
            // An added contact reports only onDataChanged; the receiver must reload contacts
            // itself.
            owner.callback.onDataChanged();
        }
    }
}

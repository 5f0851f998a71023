/*
 * Base listener for account-service events with empty bodies, so each subclass overrides only the
 * events it reacts to. ServiceEventListener, ConversationEventListener and ManagerEventListener
 * extend it and register with the shared service.
 */
package dramero.app.service.hub;

import dramero.app.service.xmpp.XmppVCard;
import dramero.app.service.xmpp.XmppError;
import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.XmppPresence;
import dramero.app.service.xmpp.core.ConnectionState;

public class HubEventAdapter {

    public void onPresenceSent(XmppAccount account, int status, String statusText) {

    }

    public void onPresenceChanged(XmppPresence presence) {

    }

    public void onRosterStored() {

    }

    public void onContactDeleted() {

    }

    public void onContactUpdated(XmppAccount account, XmppVCard update) {

    }

    public void onContactAdded() {

    }

    public void onReconnected() {

    }

    public void onConnectionStateChanged(XmppAccount account, ConnectionState state, XmppError error) {

    }
}

package dramero.app.service.hub;

import dramero.app.service.xmpp.XmppVCard;
import dramero.app.service.xmpp.XmppError;
import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.XmppPresence;
import dramero.app.service.xmpp.core.ConnectionState;

/**
 * Empty defaults for every service event, so listeners override only what they need and ignore the
 * rest.
 */
public class HubEventAdapter {

    public void onContactError(XmppAccount contact, int code, String message) {

    }

    public void onPresenceChanged2(XmppPresence presence) {

    }

    public void onConnected() {

    }

    public void onDisconnected() {

    }

    public void onContactUpdated(XmppAccount contact, XmppVCard update) {

    }

    public void onRosterChanged() {

    }

    public void onReconnected() {

    }

    public void onContactStatus(XmppAccount contact, ConnectionState status, XmppError details) {

    }
}

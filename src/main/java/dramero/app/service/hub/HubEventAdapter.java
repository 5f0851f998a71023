package dramero.app.service.hub;

import dramero.app.service.xmpp.RosterUpdate;
import dramero.app.service.xmpp.XmppDetails;
import dramero.app.service.xmpp.XmppEntry;
import dramero.app.service.xmpp.XmppPresence;
import dramero.app.service.xmpp.core.PresenceStatus;

/**
 * Empty defaults for every service event, so listeners override only what they need and ignore the
 * rest.
 */
public class HubEventAdapter {

    public void onContactError(XmppEntry contact, int code, String message) {

    }

    public void onPresenceChanged2(XmppPresence presence) {

    }

    public void onConnected() {

    }

    public void onDisconnected() {

    }

    public void onContactUpdated(XmppEntry contact, RosterUpdate update) {

    }

    public void onRosterChanged() {

    }

    public void onReconnected() {

    }

    public void onContactStatus(XmppEntry contact, PresenceStatus status, XmppDetails details) {

    }
}

package dramero.app.service.hub;

import com.voipswitch.util.Logger;

import dramero.app.service.xmpp.XmppVCard;
import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.XmppPresence;

/**
 * Every connection or roster event triggers a fresh query that honours the current search text.
 * The callback is captured when the task is posted, not when it runs.
 */
final class ServiceEventListener extends HubEventAdapter {
    final ContactListController owner;

    ServiceEventListener(ContactListController owner) {
        this.owner = owner;
    }

    @Override
    public final void onContactError(XmppAccount contact, int code, String message) {
        owner.post(new ReloadContactsTask(owner, owner.callback));
    }

    @Override
    public final void onPresenceChanged2(XmppPresence presence) {
        Logger.debug("SocialHubProvider: onPresenceChanged()");

        owner.post(new ReloadContactsTask(owner, owner.callback));
    }

    @Override
    public final void onConnected() {
        owner.post(new ReloadContactsTask(owner, owner.callback));
    }

    @Override
    public final void onDisconnected() {
        owner.post(new ReloadContactsTask(owner, owner.callback));
    }

    @Override
    public final void onContactUpdated(XmppAccount contact, XmppVCard update) {
        owner.post(new ReloadContactsTask(owner, owner.callback));
    }

    @Override
    public final void onRosterChanged() {
        owner.post(new ReloadContactsTask(owner, owner.callback));
    }

    @Override
    public final void onReconnected() {
        owner.post(new ReloadContactsTask(owner, owner.callback));
    }
}

/*
 * ContactListController's subscription to the account service. Each event it overrides posts a
 * ReloadContactsTask, so the list is queried again with the current search filter.
 * Connection-state changes are not overridden and cause no reload. Posting moves the query off the
 * service's calling thread, and a burst of events queues one reload for each event.
 */
package dramero.app.service.hub;

import com.voipswitch.util.Logger;

import dramero.app.service.xmpp.XmppVCard;
import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.XmppPresence;

final class ServiceEventListener extends HubEventAdapter {
    final ContactListController owner;

    ServiceEventListener(ContactListController owner) {
        this.owner = owner;
    }

    @Override
    public final void onPresenceSent(XmppAccount account, int status, String statusText) {
        // owner.callback is captured now, when the event arrives, not when the task runs.
        owner.post(new ReloadContactsTask(owner, owner.callback));
    }

    @Override
    public final void onPresenceChanged(XmppPresence presence) {
        Logger.debug("SocialHubProvider: onPresenceChanged()");

        owner.post(new ReloadContactsTask(owner, owner.callback));
    }

    @Override
    public final void onRosterStored() {
        owner.post(new ReloadContactsTask(owner, owner.callback));
    }

    @Override
    public final void onContactDeleted() {
        owner.post(new ReloadContactsTask(owner, owner.callback));
    }

    @Override
    public final void onContactUpdated(XmppAccount account, XmppVCard update) {
        owner.post(new ReloadContactsTask(owner, owner.callback));
    }

    @Override
    public final void onContactAdded() {
        owner.post(new ReloadContactsTask(owner, owner.callback));
    }

    @Override
    public final void onReconnected() {
        owner.post(new ReloadContactsTask(owner, owner.callback));
    }
}

/*
 * Applies a presence to an account on HubContactsManager's queue by passing both to
 * handleAccountStatus. This task calls no callback itself; onPresenceSent reaches the callback
 * only through ManagerEventListener.
 */
package dramero.app.service.hub;

import com.voipswitch.util.Logger;

import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.XmppPresence;

final class PresenceUpdateTask implements Runnable {
    final HubContactsManager owner;
    final XmppPresence presence;
    final XmppAccount account;

    PresenceUpdateTask(HubContactsManager owner, XmppPresence presence, XmppAccount account) {
        this.owner = owner;
        this.presence = presence;
        this.account = account;
    }

    @Override
    public final void run() {
        // presence must be non-null, because it is dereferenced for this log line before the
        // service call.
        Logger.debug("Setting presence: " + presence.getUser() + ", status: " + presence.getStatus() + ", text: " + presence.getStatusText());

        owner.service.handleAccountStatus(account, presence);
    }
}

/*
 * ConversationManager's subscription to the account service. It forwards presence only for the
 * contact currently open, and it queues a full conversation reload after a reconnect.
 */
package dramero.app.service.hub;

import dramero.app.service.xmpp.XmppPresence;

final class ConversationEventListener extends HubEventAdapter {
    final ConversationManager owner;

    ConversationEventListener(ConversationManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onPresenceChanged(XmppPresence presence) {
        // The match uses getName() against presence.getUser() with exact, case-sensitive equality.
        if (owner.contact != null && owner.contact.getName().equals(presence.getUser())) {
            owner.listener.onPresenceChanged(presence);
        }
    }

    @Override
    public final void onReconnected() {
        owner.post(new ConversationLoadTask(owner));
    }
}

/*
 * Receives loaded conversation cursors, which it must close, and presence for the open contact.
 */
package dramero.app.service.hub;

import android.database.Cursor;

import dramero.app.service.xmpp.XmppPresence;

public interface ConversationCallback {
    void onConversationLoaded(ContactItem contact, Cursor cursor);

    void onPresenceChanged(XmppPresence presence);
}

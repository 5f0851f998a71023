package dramero.app.service.hub.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.voipswitch.messaging.Message;

import dramero.app.DatabaseProvider;
import dramero.app.service.hub.ContactItem;

/**
 * The stored messages exchanged with one hub contact. Each row also carries the contact columns
 * HubContactsQuery.readContact reads.
 */
public final class ConversationQuery {

    private static final String CONTACT = " FROM message m, hub_contact c WHERE c.jid = ? AND c.account_id = ?"
            + " AND (m.address = c.jid OR m.address LIKE c.jid || '/%')";

    /**
     * Message rows, and one time-separator row (TimeSeparator = the day) heading each day's
     * messages, oldest first.
     */
    private static final String QUERY = "SELECT m._id AS _id, m._id AS MessageId, m.address AS MessageAddress,"
            + " m.body AS MessageBody, m.status AS MessageStatus, m.date AS MessageDate, m.type AS MessageFolder,"
            + " NULL AS TimeSeparator, 1 AS RowKind, " + HubContactsQuery.CONTACT_COLUMNS + CONTACT
            + " UNION ALL SELECT DISTINCT -CAST(julianday(date(m.date)) AS INTEGER) AS _id, 0 AS MessageId,"
            + " NULL AS MessageAddress, NULL AS MessageBody, 0 AS MessageStatus, date(m.date) || ' 00:00:00' AS MessageDate,"
            + " NULL AS MessageFolder, date(m.date) AS TimeSeparator, 0 AS RowKind, " + HubContactsQuery.CONTACT_COLUMNS
            + CONTACT + " ORDER BY MessageDate, RowKind, MessageId";

    private ConversationQuery() {
    }

    public static Cursor queryConversation(Context context, ContactItem contact) {
        String jid = contact.getJid();
        String accountId = String.valueOf(contact.getAccountId());
        return DatabaseProvider.getDatabase().rawQuery(QUERY, new String[] { jid, accountId, jid, accountId });
    }

    /**
     * The conversation is being read: the contact's unread count goes back to 0, stored and on the
     * item.
     */
    public static void update(Context context, ContactItem contact) {
        contact.setUnreadCount(0);
        ContentValues values = new ContentValues();
        values.put("unread", 0);
        DatabaseProvider.getDatabase().update("hub_contact", values, "jid = ?", new String[] { contact.getJid() });
    }

    public static int deleteMessage(Context context, Message message) {
        return DatabaseProvider.getDatabase().delete("message", "_id = ?", new String[] { String.valueOf(message.getId()) });
    }

    /**
     * Deletes every message exchanged with the contact; its unread count goes back to 0.
     */
    public static int deleteThread(Context context, ContactItem contact) {
        update(context, contact);
        return DatabaseProvider.getDatabase().delete("message", "address = ? OR address LIKE ?", new String[] { contact.getJid(), contact.getJid() + "/%" });
    }
}

package dramero.app.service.hub.db;

import android.content.Context;
import android.database.Cursor;

import dramero.app.DatabaseProvider;
import dramero.app.service.hub.ContactItem;
import dramero.app.service.hub.ContactType;

/**
 * Contact rows of the hub: one per stored roster entry, with the last message exchanged with it.
 * Messages are matched by the bare JID or a full JID (with resource) of the contact.
 */
public final class HubContactsQuery {

    /**
     * The columns ContactSummary.fromCursor and readContact read, over hub_contact aliased c.
     */
    static final String CONTACT_COLUMNS = "c.account_id AS AccountId, c.jid AS Jid, IFNULL(c.name, c.jid) AS Name,"
            + " c.presence_text AS StatusText, c.avatar AS Avatar, c.unread AS UnreadCount, 1 AS Type,"
            + " (SELECT COUNT(*) FROM hub_contact o WHERE o.jid = c.jid) AS ContactsCount,"
            + " (SELECT l.body FROM message l WHERE l.address = c.jid OR l.address LIKE c.jid || '/%'"
            + " ORDER BY l.date DESC, l._id DESC LIMIT 1) AS LastMessage,"
            + " IFNULL((SELECT MAX(l.date) FROM message l WHERE l.address = c.jid OR l.address LIKE c.jid || '/%'), '') AS Date";

    private static final String QUERY = "SELECT c._id AS _id, " + CONTACT_COLUMNS + " FROM hub_contact c";

    private static final String ORDER = " ORDER BY Name COLLATE NOCASE";

    private HubContactsQuery() {
    }

    public static Cursor queryAll(Context context) {
        return DatabaseProvider.getDatabase().rawQuery(QUERY + ORDER, null);
    }

    /**
     * Contacts whose name or JID contains the text.
     */
    public static Cursor search(Context context, String text) {
        String pattern = "%" + text + "%";
        return DatabaseProvider.getDatabase().rawQuery(QUERY + " WHERE c.name LIKE ? OR c.jid LIKE ?" + ORDER,
                new String[] { pattern, pattern });
    }

    /**
     * Reads the contact columns of the cursor's current row.
     */
    public static ContactItem readContact(Cursor cursor) {
        ContactItem contact = new ContactItem();
        String jid = cursor.getString(cursor.getColumnIndex("Jid"));
        contact.setJid(jid);
        // The hub addresses a contact by its name (sending, presence, roster removal), so it holds
        // the JID; the shown name is the display name.
        contact.setName(jid);
        contact.setDisplayName(cursor.getString(cursor.getColumnIndex("Name")));
        contact.setAccountId(cursor.getLong(cursor.getColumnIndex("AccountId")));
        contact.setUnreadCount(cursor.getInt(cursor.getColumnIndex("UnreadCount")));
        contact.setLastMessage(cursor.getString(cursor.getColumnIndex("LastMessage")));
        contact.setStatusText(cursor.getString(cursor.getColumnIndex("StatusText")));
        contact.setAvatar(cursor.getBlob(cursor.getColumnIndex("Avatar")));
        contact.setType(ContactType.fromCode(cursor.getInt(cursor.getColumnIndex("Type"))));
        return contact;
    }
}

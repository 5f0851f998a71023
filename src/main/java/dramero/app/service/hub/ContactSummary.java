/*
 * Immutable snapshot of one aggregated contact row, read by column name: name, JID, last message,
 * unread and contact counts, avatar and a date. fromCursor reads only the current row and never
 * moves the cursor, so the caller must position it first. Because the constructor is private,
 * fromCursor is the only way to build one.
 */
package dramero.app.service.hub;

import android.database.Cursor;

import com.voipswitch.util.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ContactSummary {

    private String name;
    private String jid;
    private String lastMessage;
    private int unreadCount;
    private int contactsCount;
    private byte[] avatar;
    private Date date;

    /**
     * Expects a four-digit year, two-digit month and day separated by dashes, a space, then a
     * 24-hour hour, minute and second separated by colons.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static ContactSummary fromCursor(final Cursor cursor) {
        // Every named column must be in the cursor's projection, because getColumnIndex yields -1
        // for an absent one.
        String name = cursor.getString(cursor.getColumnIndex("Name"));
        String jid = cursor.getString(cursor.getColumnIndex("Jid"));
        String lastMessage = cursor.getString(cursor.getColumnIndex("LastMessage"));
        int unreadCount = cursor.getInt(cursor.getColumnIndex("UnreadCount"));
        int contactsCount = cursor.getInt(cursor.getColumnIndex("ContactsCount"));
        byte[] avatar = cursor.getBlob(cursor.getColumnIndex("Avatar"));
        Date date = parseDate(cursor);

        return new ContactSummary(name, jid, lastMessage, unreadCount, contactsCount, avatar, date);
    }

    /**
     * Unparsable text is logged and gives a null date, so getDate can return null. A null Date
     * column is not caught: parse throws NullPointerException up to fromCursor's caller. Text that
     * has extra characters after the seconds still parses.
     */
    private static Date parseDate(final Cursor cursor) {
        Date date = null;

        try {
            date = DATE_FORMAT.parse(cursor.getString(cursor.getColumnIndex("Date")));
        } catch (ParseException e) {
            Logger.debug(e);
        }
        return date;
    }

    private ContactSummary(String name, String jid, String lastMessage, int unreadCount, int contactsCount, byte[] avatar, Date date) {
        this.name = name;
        this.jid = jid;
        this.lastMessage = lastMessage;
        this.unreadCount = unreadCount;
        this.contactsCount = contactsCount;
        this.avatar = avatar;
        this.date = date;
    }

    public final String getName() {
        return name;
    }

    public final String getJid() {
        return jid;
    }

    public final String getLastMessage() {
        return lastMessage;
    }

    public final int getUnreadCount() {
        return unreadCount;
    }

    public final int getContactsCount() {
        return contactsCount;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public final byte[] getAvatar() {
        return avatar;
    }

    public final Date getDate() {
        return date;
    }
}

/*
 * Turns one joined conversation row into a ChatMessage, plus its contact and a time-separator
 * label. fromCursor reads the message columns and parses the date, then passes the same row to
 * HubContactsQuery.readContact for the contact columns, so the cursor must project both sets.
 * Instances are built only through fromCursor.
 */
package dramero.app.service.hub;

import android.database.Cursor;

import com.voipswitch.messaging.Message;
import com.voipswitch.util.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import dramero.app.messages.ChatMessage;
import dramero.app.service.hub.db.HubContactsQuery;

public final class ConversationItem {
    private final Message message;
    private final ContactItem contact;
    /**
     * Taken verbatim from the TimeSeparator column of the same row.
     */
    private String timeSeparator;

    private ConversationItem(Message message, ContactItem contact, String timeSeparator) {
        this.message = message;
        this.contact = contact;
        this.timeSeparator = timeSeparator;
    }

    public final Message getMessage() {
        return message;
    }

    public final ContactItem getContact() {
        return contact;
    }

    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static ConversationItem fromCursor(final Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex("MessageId"));
        String address = cursor.getString(cursor.getColumnIndex("MessageAddress"));
        String body = cursor.getString(cursor.getColumnIndex("MessageBody"));
        int status = cursor.getInt(cursor.getColumnIndex("MessageStatus"));
        Date date = parseDate(cursor);
        String folder = cursor.getString(cursor.getColumnIndex("MessageFolder"));

        // The second argument is fixed at 1 and the last at -1L for every row. The date may be
        // null when MessageDate did not parse.
        ChatMessage message = new ChatMessage(
                id,
                1,
                address,
                body,
                date,
                status,
                -1L);

        ContactItem contact = HubContactsQuery.readContact(cursor);
        String timeSeparator = cursor.getString(cursor.getColumnIndex("TimeSeparator"));

        return new ConversationItem(message, contact, timeSeparator);
    }

    /**
     * Follows the same rule as ContactSummary: unparsable MessageDate text is logged and gives
     * null, and a null column throws NullPointerException.
     */
    private static Date parseDate(final Cursor cursor) {
        Date date = null;

        try {
            date = DATE_FORMAT.parse(cursor.getString(cursor.getColumnIndex("MessageDate")));
        } catch (ParseException e) {
            Logger.debug(e);
        }
        return date;
    }

    /**
     * Reads the status back from the wrapped message rather than keeping its own copy.
     */
    public final int getStatus() {
        return message.getStatus();
    }

    public final String getTimeSeparator() {
        return timeSeparator;
    }
}

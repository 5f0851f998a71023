package dramero.app.service.hub.db;

import android.content.Context;
import android.database.Cursor;

import dramero.app.DatabaseProvider;

/**
 * Unread messages over all hub contacts.
 */
public final class UnreadCounter {

    private UnreadCounter() {
    }

    public static int getUnreadCount(Context context) {
        Cursor cursor = DatabaseProvider.getDatabase().rawQuery("SELECT SUM(unread) FROM hub_contact", null);
        try {
            // SUM over no rows is null, which reads as 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }
}

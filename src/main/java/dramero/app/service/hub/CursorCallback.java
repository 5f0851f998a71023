/*
 * Receives contact-list cursors: onRefreshed after searches, onLoaded after reloads.
 */
package dramero.app.service.hub;

import android.database.Cursor;

public interface CursorCallback {
    void onRefreshed(Cursor cursor);

    void onLoaded(Cursor cursor);
}

/*
 * Runs a filtered contact query on the controller's worker thread and passes the cursor to
 * onRefreshed; the receiver then has to close it.
 */
package dramero.app.service.hub;

import android.database.Cursor;

import dramero.app.ContextHolder;
import dramero.app.service.hub.db.HubContactsQuery;

final class ContactSearchTask implements Runnable {
    final ContactListController owner;
    final String query;

    ContactSearchTask(ContactListController owner, String query) {
        this.owner = owner;
        this.query = query;
    }

    @Override
    public final void run() {
        // Uses the query captured at posting, not owner.searchText.
        Cursor cursor = HubContactsQuery.search(ContextHolder.getContext(), query);

        if (owner.callback != null) {
            owner.callback.onRefreshed(cursor);
        } else {
            // With no callback, closing here keeps the cursor from staying open.
            cursor.close();
        }
    }
}

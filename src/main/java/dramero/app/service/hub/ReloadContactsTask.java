package dramero.app.service.hub;

import android.database.Cursor;

import dramero.app.ContextHolder;
import dramero.app.service.hub.db.HubContactsQuery;

final class ReloadContactsTask implements Runnable {
    final ContactListController owner;

    private CursorCallback callback;

    public ReloadContactsTask(ContactListController owner, CursorCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Cursor cursor;
        // searchText is read when the task runs, so it must never be null. An empty string means
        // the full list.
        if (owner.searchText.equals("")) {
            cursor = HubContactsQuery.queryAll(ContextHolder.getContext());
        } else {
            cursor = HubContactsQuery.search(ContextHolder.getContext(), owner.searchText);
        }
        // The callback was fixed at construction; with a null one the query still runs and the
        // cursor is closed.
        if (callback != null) {
            callback.onLoaded(cursor);
        } else {
            cursor.close();
        }
    }
}

/*
 * Opens one SQLite database file through a cached helper and creates its four tables when the file
 * is first made. Callers use the static getDatabase, which reads the context from ContextHolder,
 * so VippieApplication.onCreate sets that context before its first call.
 */
package dramero.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: XMPP accounts, hub contacts, chat messages and the call log. Created on
 * first open.
 */
public final class DatabaseProvider extends SQLiteOpenHelper {
	private static final String NAME = "dramero.db";
	private static DatabaseProvider helper;
	private final Context context;

	private DatabaseProvider(Context context) {
		// Schema version 1; onUpgrade runs only if this number is raised above the version stored
		// in the file.
		super(context, NAME, null, 1);
		this.context = context;
	}

	/**
	 * The database of the current application context; a new context (a new application
	 * instance) opens its own.
	 */
	public static synchronized SQLiteDatabase getDatabase() {
		// Compared by reference, so any other context object, even an equal one, replaces the
		// cached helper.
		if (helper == null || helper.context != ContextHolder.getContext()) {
			helper = new DatabaseProvider(ContextHolder.getContext());
		}
		// On a new file the first call runs onCreate before returning.
		return helper.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE xmpp_account (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT NOT NULL,"
				+ " username TEXT, password TEXT, host TEXT, port INTEGER, domain TEXT, secure INTEGER DEFAULT 0,"
				+ " nickname TEXT, status INTEGER DEFAULT 2, status_text TEXT, avatar BLOB,"
				+ " access_token TEXT, access_expires INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE hub_contact (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_id INTEGER NOT NULL,"
				+ " jid TEXT NOT NULL, name TEXT, grp TEXT, presence INTEGER DEFAULT -1, presence_text TEXT,"
				+ " avatar_hash TEXT, avatar_sync INTEGER DEFAULT 0, avatar BLOB, unread INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE message (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, address TEXT,"
				+ " body TEXT, date TEXT, status INTEGER, thread_id INTEGER DEFAULT -1)");
		db.execSQL("CREATE TABLE call_log (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT, type INTEGER,"
				+ " duration INTEGER, date TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

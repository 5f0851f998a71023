package dramero.app.service.hub.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.XmppContact;
import dramero.app.service.xmpp.XmppVCard;

/**
 * The roster contacts of all accounts, table hub_contact, keyed by account and bare JID. Keeps the
 * announced avatar hash, whether the stored avatar matches it (avatar_sync) and the avatar bytes.
 */
public final class ContactTable {
	private static final String TABLE = "hub_contact";
	private static final String WHERE = "account_id = ? AND jid = ?";

	private ContactTable() {
	}

	private static String[] args(XmppAccount account, String jid) {
		return new String[] { String.valueOf(account.getId()), jid };
	}

	public static void addContact(SQLiteDatabase db, XmppAccount account, XmppContact contact) {
		final String jid = contact.getUri().getBareJid();
		final ContentValues values = new ContentValues();
		values.put("name", contact.getNick());
		values.put("grp", contact.getGroup());
		if (db.update(TABLE, values, WHERE, args(account, jid)) <= 0) {
			values.put("account_id", account.getId());
			values.put("jid", jid);
			values.put("avatar_sync", 0);
			db.insert(TABLE, null, values);
		}
	}

	public static int deleteContact(SQLiteDatabase db, XmppAccount account, String jid) {
		return db.delete(TABLE, WHERE, args(account, jid));
	}

	public static void clearContacts(SQLiteDatabase db, XmppAccount account) {
		removeAccountContacts(db, account.getId());
	}

	public static void removeAccountContacts(SQLiteDatabase db, long accountId) {
		db.delete(TABLE, "account_id = ?", new String[] { String.valueOf(accountId) });
	}

	/**
	 * One more unread message from the sender (a full JID counts for its bare JID).
	 */
	public static void incrementUnread(SQLiteDatabase db, String jid) {
		final int slash = jid.indexOf('/');
		final String bareJid = slash < 0 ? jid : jid.substring(0, slash);
		db.execSQL("UPDATE hub_contact SET unread = unread + 1 WHERE jid = ?", new Object[] { bareJid });
	}

	/**
	 * Stores the vCard's avatar and marks it in sync with its hash.
	 */
	public static void updateContactVCard(SQLiteDatabase db, XmppAccount account, String jid, XmppVCard vcard) {
		final ContentValues values = new ContentValues();
		values.put("avatar", vcard.getAvatar());
		values.put("avatar_hash", vcard.getAvatarHash());
		values.put("avatar_sync", 1);
		db.update(TABLE, values, WHERE, args(account, jid));
	}

	/**
	 * Records an announced avatar hash. True when it differs from the stored one, so the avatar
	 * has to be fetched; the contact is then out of sync until its vCard arrives.
	 */
	public static boolean updateAvatarInfo(SQLiteDatabase db, XmppAccount account, String jid, String hash) {
		final Cursor cursor = db.query(TABLE, new String[] { "avatar_hash" }, WHERE, args(account, jid), null, null, null);
		try {
			if (!cursor.moveToFirst() || hash.equals(cursor.getString(0))) {
				return false;
			}
		} finally {
			cursor.close();
		}
		final ContentValues values = new ContentValues();
		values.put("avatar_hash", hash);
		values.put("avatar_sync", 0);
		db.update(TABLE, values, WHERE, args(account, jid));
		return true;
	}

	public static boolean isAvatarUpToDate(SQLiteDatabase db, XmppAccount account, String jid) {
		final Cursor cursor = db.query(TABLE, new String[] { "avatar_sync" }, WHERE, args(account, jid), null, null, null);
		try {
			return cursor.moveToFirst() && cursor.getInt(0) != 0;
		} finally {
			cursor.close();
		}
	}
}

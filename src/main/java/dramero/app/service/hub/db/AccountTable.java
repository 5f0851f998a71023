/*
 * Maps XMPP accounts to and from rows of xmpp_account through static helpers that work on a
 * database the caller supplies. Every read goes through one private query that orders rows by _id
 * and rebuilds each account from its stored type name, so findAccount and findAccountByType return
 * the lowest-id match. Writes share toValues for the editable columns, and only insertAccount adds
 * type, so an update never changes an account's type.
 */
package dramero.app.service.hub.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import dramero.app.service.xmpp.AccountType;
import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.XmppVCard;

/**
 * The XMPP accounts, table xmpp_account.
 */
public final class AccountTable {
	private static final String TABLE = "xmpp_account";

	private AccountTable() {
	}

	public static List<XmppAccount> getAccounts(SQLiteDatabase db) {
		return query(db, null, null);
	}

	public static XmppAccount findAccount(SQLiteDatabase db, long id) {
		final List<XmppAccount> accounts = query(db, "_id = ?", new String[] { String.valueOf(id) });
		return accounts.isEmpty() ? null : accounts.get(0);
	}

	public static XmppAccount findAccountByType(SQLiteDatabase db, AccountType type) {
		final List<XmppAccount> accounts = query(db, "type = ?", new String[] { type.name() });
		return accounts.isEmpty() ? null : accounts.get(0);
	}

	/**
	 * An account of the same type with the same username and host.
	 */
	public static boolean accountExists(SQLiteDatabase db, XmppAccount account) {
		// A null username or host is compared as empty text on both sides, so an account with a
		// null host matches a stored row whose host is null or empty.
		final Cursor cursor = db.query(TABLE, new String[] { "_id" },
				"type = ? AND IFNULL(username, '') = ? AND IFNULL(host, '') = ?",
				new String[] { account.getAccountType().name(), value(account.getUsername()), value(account.getHost()) },
				null, null, null);
		try {
			// True as soon as one row matches; the finally block closes the cursor on every path.
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	public static long insertAccount(SQLiteDatabase db, XmppAccount account) {
		final ContentValues values = toValues(account);
		values.put("type", account.getAccountType().name());
		// Returns the new row id, or -1 when SQLite rejects the insert.
		return db.insert(TABLE, null, values);
	}

	public static int deleteAccount(SQLiteDatabase db, XmppAccount account) {
		// Matches by id alone and returns the number of rows removed, 0 when the id is not stored.
		return db.delete(TABLE, "_id = ?", new String[] { String.valueOf(account.getId()) });
	}

	public static boolean updateAccount(SQLiteDatabase db, XmppAccount account) {
		// False when no row has the account's id.
		return db.update(TABLE, toValues(account), "_id = ?", new String[] { String.valueOf(account.getId()) }) > 0;
	}

	public static void updateStatus(SQLiteDatabase db, XmppAccount account, int status, String statusText) {
		final ContentValues values = new ContentValues();
		values.put("status", status);
		values.put("status_text", statusText);
		// Writes only the two status columns; the changed-row count is dropped, so a missing id
		// changes nothing and reports nothing.
		db.update(TABLE, values, "_id = ?", new String[] { String.valueOf(account.getId()) });
	}

	/**
	 * Keeps the avatar of the account's own vCard; vCards of other addresses are left alone.
	 */
	public static void saveVCard(SQLiteDatabase db, XmppAccount account, String jid, XmppVCard vcard) {
		// The JID comparison ignores case, and a null vcard writes nothing.
		if (vcard != null && account.getJid().equalsIgnoreCase(jid)) {
			final ContentValues values = new ContentValues();
			values.put("avatar", vcard.getAvatar());
			db.update(TABLE, values, "_id = ?", new String[] { String.valueOf(account.getId()) });
		}
	}

	private static String value(String text) {
		// Turns null into empty text to line up with the IFNULL(..., '') in accountExists's
		// selection.
		return text == null ? "" : text;
	}

	private static ContentValues toValues(XmppAccount account) {
		final ContentValues values = new ContentValues();
		values.put("username", account.getUsername());
		values.put("password", account.getPassword());
		values.put("host", account.getHost());
		values.put("port", account.getPort());
		values.put("domain", account.getDomain());
		// Stored as 1 or 0; query reads any nonzero value back as true.
		values.put("secure", account.isSecure() ? 1 : 0);
		values.put("nickname", account.getNickname());
		values.put("status", account.getStatus());
		values.put("status_text", account.getStatusText());
		values.put("avatar", account.getAvatar());
		values.put("access_token", account.getAccessToken());
		values.put("access_expires", account.getAccessExpires());
		return values;
	}

	private static List<XmppAccount> query(SQLiteDatabase db, String selection, String[] args) {
		final List<XmppAccount> accounts = new ArrayList<XmppAccount>();
		// A null column list selects every column; rows come back by ascending id.
		final Cursor cursor = db.query(TABLE, null, selection, args, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				// valueOf throws IllegalArgumentException when the stored name matches no
				// AccountType constant, and that ends the whole read.
				final XmppAccount account = XmppAccount.fromType(
						AccountType.valueOf(cursor.getString(cursor.getColumnIndex("type"))));
				account.setId(cursor.getLong(cursor.getColumnIndex("_id")));
				account.setUsername(cursor.getString(cursor.getColumnIndex("username")));
				account.setPassword(cursor.getString(cursor.getColumnIndex("password")));
				account.setHost(cursor.getString(cursor.getColumnIndex("host")));
				account.setPort(cursor.getInt(cursor.getColumnIndex("port")));
				account.setDomain(cursor.getString(cursor.getColumnIndex("domain")));
				account.setSecure(cursor.getInt(cursor.getColumnIndex("secure")) != 0);
				account.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
				account.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				account.setStatusText(cursor.getString(cursor.getColumnIndex("status_text")));
				account.setAvatar(cursor.getBlob(cursor.getColumnIndex("avatar")));
				account.setAccessToken(cursor.getString(cursor.getColumnIndex("access_token")));
				account.setAccessExpires(cursor.getLong(cursor.getColumnIndex("access_expires")));
				accounts.add(account);
			}
		} finally {
			cursor.close();
		}
		return accounts;
	}
}

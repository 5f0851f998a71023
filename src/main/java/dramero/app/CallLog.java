package dramero.app;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.voipswitch.sip.SipUri;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The call log: table call_log of the app's database.
 */
public class CallLog {
	private final SQLiteDatabase database;

	public CallLog(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * Stores a call: its address, type, duration in seconds and date ('yyyy-MM-dd HH:mm:ss').
	 */
	public void addEntry(SipUri uri, int type, int duration, Date date) {
		ContentValues values = new ContentValues();
		values.put("uri", String.valueOf(uri));
		values.put("type", type);
		values.put("duration", duration);
		values.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date));
		database.insert("call_log", null, values);
	}
}

// Stand-in for the SIP SDK's messaging engine (com.voipswitch.messaging.MessagingEngine): stores
// chat messages in table "message" of the given database and tells its listeners.
package com.voipswitch.messaging;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class MessagingEngine extends MessageManager {
	private final SQLiteDatabase database;
	private final Set<MessagingListener> listeners = new CopyOnWriteArraySet<MessagingListener>();
	private int state;

	public MessagingEngine(SQLiteDatabase database) {
		this.database = database;
	}

	public void addListener(MessagingListener listener) {
		listeners.add(listener);
	}

	public void removeListener(MessagingListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Stores the message (its id is set to the new row's) and tells the message listeners.
	 */
	public void addMessage(Message message) {
		ContentValues values = new ContentValues();
		values.put("type", message.getType());
		values.put("address", message.getAddress());
		values.put("body", message.getText());
		values.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(message.getDate()));
		values.put("status", message.getStatus());
		values.put("thread_id", message.getThreadId());
		message.setId(database.insert("message", null, values));
		notifyMessage(message);
	}

	public int getState() {
		return state;
	}

	/**
	 * The engine's connection state changed; the messaging listeners are told.
	 */
	public void setState(int state) {
		this.state = state;
		for (MessagingListener listener : listeners) {
			listener.onStateChanged(state);
		}
	}
}

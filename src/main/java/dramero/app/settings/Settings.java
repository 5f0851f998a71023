/*
 * Reads and writes the user's SIP credentials and the Facebook chat endpoint in the private shared
 * preferences named settings. Nothing is cached: each getter opens the preferences through
 * ContextHolder's context and returns the stored value or a default. setCredentials changes both
 * credentials in one edit.
 */
package dramero.app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import dramero.app.ContextHolder;

/**
 * The user's SIP credentials and the Facebook chat endpoint, kept in the app's shared preferences.
 */
public final class Settings {
	private static final String PREFERENCES = "settings";
	/**
	 * Created eagerly, so getInstance always returns this same object.
	 */
	private static final Settings instance = new Settings();

	private Settings() {
	}

	public static Settings getInstance() {
		return instance;
	}

	/**
	 * Every access goes through here, so a value written elsewhere is seen on the next call.
	 */
	private SharedPreferences preferences() {
		return ContextHolder.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/**
	 * The Facebook chat endpoint: host, port and domain.
	 */
	public String getFacebookChatHost() {
		return preferences().getString("facebook_chat_host", "chat.facebook.com");
	}

	public int getFacebookChatPort() {
		// With no stored port, 5222 is returned.
		return preferences().getInt("facebook_chat_port", 5222);
	}

	public String getFacebookChatDomain() {
		return preferences().getString("facebook_chat_domain", "chat.facebook.com");
	}

	public String getUsername() {
		// An empty string when no username is stored.
		return preferences().getString("username", "");
	}

	public String getPassword() {
		return preferences().getString("password", "");
	}

	public void setCredentials(String username, String password) {
		// Both keys go in one edit, so readers never see a new username with an old password;
		// apply updates memory at once and writes to disk in the background.
		preferences().edit().putString("username", username).putString("password", password).apply();
	}
}

/*
 * Sends each message to android.util.Log under one fixed tag; String.valueOf turns a null message
 * into the text "null".
 */
package com.voipswitch.util;

/**
 * Stand-in for the SIP SDK's logging facade: writes to android.util.Log under one tag.
 */
public final class Logger {
	private static final String TAG = "dramero";

	private Logger() {
	}

	public static void verbose(String message) {
		android.util.Log.v(TAG, String.valueOf(message));
	}

	public static void debug(String message) {
		android.util.Log.d(TAG, String.valueOf(message));
	}

	public static void debug(Throwable throwable) {
		android.util.Log.d(TAG, String.valueOf(throwable), throwable);
	}

	public static void debug(String message, Throwable throwable) {
		android.util.Log.d(TAG, String.valueOf(message), throwable);
	}

	public static void info(String message) {
		android.util.Log.i(TAG, String.valueOf(message));
	}

	public static void warn(String message) {
		android.util.Log.w(TAG, String.valueOf(message));
	}

	public static void error(String message) {
		android.util.Log.e(TAG, String.valueOf(message));
	}

	public static void error(Throwable throwable) {
		android.util.Log.e(TAG, String.valueOf(throwable), throwable);
	}

	public static void error(String message, Throwable throwable) {
		android.util.Log.e(TAG, String.valueOf(message), throwable);
	}

	public static void logError(Throwable throwable) {
		error(throwable);
	}

	public static void logException(Throwable throwable) {
		error(throwable);
	}
}

package com.voipswitch.util;

/**
 * Stand-in for the SIP SDK's second logging name; hands every call to {@link Logger}.
 */
public final class Log {
	private Log() {
	}

	public static void debug(String message) {
		Logger.debug(message);
	}

	public static void debug(Throwable throwable) {
		Logger.debug(throwable);
	}

	public static void debug(String message, Throwable throwable) {
		Logger.debug(message, throwable);
	}

	public static void warn(String message) {
		Logger.warn(message);
	}

	public static void error(String message) {
		Logger.error(message);
	}

	public static void error(Throwable throwable) {
		Logger.error(throwable);
	}

	public static void error(String message, Throwable throwable) {
		Logger.error(message, throwable);
	}
}

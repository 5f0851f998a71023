package com.voipswitch.util;

/**
 * Stand-in for the SIP SDK's short-named logger: a = verbose, b = debug, c = info, e = error,
 * each handed to {@link Logger}.
 */
public final class c {
	private c() {
	}

	public static void a(String message) {
		Logger.verbose(message);
	}

	public static void b(String message) {
		Logger.debug(message);
	}

	public static void b(Throwable throwable) {
		Logger.debug(throwable);
	}

	public static void c(String message) {
		Logger.info(message);
	}

	public static void e(String message) {
		Logger.error(message);
	}
}

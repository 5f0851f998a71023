package com.voipswitch.device;

import android.content.Context;
import android.os.PowerManager;

/**
 * Stand-in for the SIP SDK's call lock: a counted partial wake lock, held while any call holds it.
 */
public final class CallLock {
	private static int count;
	private static PowerManager.WakeLock wakeLock;

	private CallLock() {
	}

	public static synchronized void acquire(Context context) {
		if (count++ == 0) {
			PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "dramero:CallLock");
			wakeLock.acquire();
		}
	}

	public static synchronized void release(Context context) {
		if (count > 0 && --count == 0) {
			wakeLock.release();
			wakeLock = null;
		}
	}
}

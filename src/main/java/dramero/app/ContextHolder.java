package dramero.app;

import android.content.Context;

/**
 * Holds the application context for code that runs away from any component (worker threads,
 * queries).
 */
public final class ContextHolder {
	private static Context context;

	private ContextHolder() {
	}

	public static Context getContext() {
		return context;
	}

	static void setContext(Context applicationContext) {
		context = applicationContext;
	}
}

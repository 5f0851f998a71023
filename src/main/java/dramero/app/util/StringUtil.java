package dramero.app.util;

public final class StringUtil {

	private StringUtil() {
	}

	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}

package dramero.app.service.xmpp;

import dramero.app.R;

/**
 * Presence of a user: status -1 unknown, 2 available, 3 away, 4 chat, 5 dnd, 6 xa, 7 offline.
 */
public class XmppPresence {
	private final String user;
	private final int status;
	private final String statusText;

	public XmppPresence(String user, int status, String statusText) {
		this.user = user;
		this.status = status;
		this.statusText = statusText;
	}

	public String getUser() {
		return user;
	}

	public int getStatus() {
		return status;
	}

	public String getStatusText() {
		return statusText;
	}

	/**
	 * Index of the status in the presence menu (xmpp_presence_values); unknown counts as offline.
	 */
	public static int indexOf(int status) {
		return (status >= 2 && status <= 7) ? status - 2 : 5;
	}

	public static int getIconResource(int status) {
		switch (status) {
		case 2:
		case 4:
			return R.drawable.presence_available;
		case 3:
		case 6:
			return R.drawable.presence_away;
		case 5:
			return R.drawable.presence_busy;
		default:
			return R.drawable.presence_offline;
		}
	}

	@Override
	public String toString() {
		return String.format("%s %d %s", user, status, statusText);
	}
}

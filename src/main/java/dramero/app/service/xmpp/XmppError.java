package dramero.app.service.xmpp;

/**
 * Error code of the XMPP subsystem: 0 general, 1 connect in progress, 2 network/timeout, 3 connect
 * failed, 4 login failed, 6 already connected, 7 not connected, 9 closed on error, 10 invalid
 * account, 11 no such roster entry.
 */
public class XmppError {
	private final int code;

	public XmppError(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	@Override
	public String toString() {
		return "XmppError " + code;
	}
}

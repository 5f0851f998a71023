/*
 * Wraps an XmppError; the message is its text, for example "XmppError 4".
 */
package dramero.app.service.xmpp;

public class XmppException extends Exception {
	private final XmppError error;

	public XmppException(XmppError error) {
		super(String.valueOf(error));
		this.error = error;
	}

	public XmppError getError() {
		return error;
	}
}

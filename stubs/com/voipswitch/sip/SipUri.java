package com.voipswitch.sip;

import java.io.Serializable;

/**
 * Stand-in for the SIP SDK's SIP address: parses "sip:user@host", "&lt;sip:user@host&gt;",
 * "user@host" and a bare "user".
 */
public final class SipUri implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String user;
	private final String host;

	private SipUri(String user, String host) {
		this.user = user;
		this.host = host;
	}

	/**
	 * Returns null for null.
	 */
	public static SipUri parse(String uri) {
		if (uri == null) {
			return null;
		}
		String text = uri.trim();
		if (text.startsWith("<") && text.endsWith(">")) {
			text = text.substring(1, text.length() - 1);
		}
		if (text.startsWith("sip:")) {
			text = text.substring(4);
		} else if (text.startsWith("sips:")) {
			text = text.substring(5);
		}
		int at = text.indexOf('@');
		return at < 0 ? new SipUri(text, null) : new SipUri(text.substring(0, at), text.substring(at + 1));
	}

	public String getUser() {
		return user;
	}

	public String getHost() {
		return host;
	}

	@Override
	public String toString() {
		return host == null ? "sip:" + user : "sip:" + user + "@" + host;
	}
}

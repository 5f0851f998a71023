package dramero.app.service.xmpp.core;

/**
 * Where and as whom to log in: host, port, service domain and user.
 */
public final class XmppServerInfo {
	private final String host;
	private final int port;
	private final String domain;
	private final String user;

	XmppServerInfo(String host, int port, String domain, String user) {
		this.host = host;
		this.port = port;
		this.domain = domain;
		this.user = user;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getDomain() {
		return domain;
	}

	public String getUser() {
		return user;
	}
}

package dramero.app.service.xmpp.core;

/**
 * Resolves the login data of an account. A user given as user@domain is split, the domain part
 * serving as domain when none is set.
 */
public final class XmppServerResolver {

	public XmppServerInfo resolve(String domain, String host, int port, String user) {
		final int at = user.indexOf('@');
		if (at >= 0) {
			if (domain == null || domain.length() == 0) {
				domain = user.substring(at + 1);
			}
			user = user.substring(0, at);
		}
		return new XmppServerInfo(host, port, domain, user);
	}
}

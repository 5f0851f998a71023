package dramero.app.service.xmpp.core.helper;

import dramero.app.service.xmpp.core.XmppAccountManager;

/**
 * Started with the XMPP manager and stopped with it; holds the manager while it runs.
 */
public final class XmppHelper {
	private XmppAccountManager manager;

	public XmppHelper(XmppAccountManager manager) {
		this.manager = manager;
	}

	public void stop() {
		manager = null;
	}
}

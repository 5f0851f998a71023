/*
 * Declares the one call that builds the handler object serving an account.
 */
package dramero.app.service.xmpp.core;

import dramero.app.service.xmpp.XmppAccount;

interface AccountHandlerFactory {

	AccountHandler createHandler(XmppAccount account);
	
}

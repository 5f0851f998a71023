/*
 * Builds the AccountHandler for an account. Each handler gets its own new ConnectionManager and a
 * new ListenerHolder, and every holder is given the same registry passed to the constructor.
 * Facebook accounts get a FacebookAccountHandler, and every other account type gets a plain
 * AccountHandler.
 */
package dramero.app.service.xmpp.core;

import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.connection.ConnectionManager;
import dramero.app.service.xmpp.facebook.FacebookAccountHandler;

final class DefaultAccountHandlerFactory implements AccountHandlerFactory {

	private XmppListenerList registry;
	
	public DefaultAccountHandlerFactory(final XmppListenerList registry) {
		this.registry = registry;
	}
	
	@Override
	public AccountHandler createHandler(final XmppAccount account) {
		final ListenerHolder holder = new ListenerHolder();
		holder.setListeners(this.registry);
		
		final ConnectionManager connectionManager = new ConnectionManager();
		
		AccountHandler accountHandler = null;
		switch(account.getAccountType()){
			case FACEBOOK:
				
				accountHandler = new FacebookAccountHandler(account, connectionManager, holder);
				break;
			default:
				accountHandler = new AccountHandler(account, connectionManager, holder);
		}
				
		return accountHandler;
	}

}

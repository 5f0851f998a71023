package dramero.app.service.xmpp.core;

import dramero.app.service.xmpp.XmppAvatarInfo;
import dramero.app.service.xmpp.XmppError;
import dramero.app.service.xmpp.XmppMessage;
import dramero.app.service.xmpp.connection.ClientListener;
import dramero.app.service.xmpp.connection.XmppClient;

/**
 * Client listener used only internally; passes
 * client events of the handled account on to the
 * current listeners.
 */
final class MessageEventRelay implements ClientListener
{
	/**
	 * Reads the account field directly, without taking the handler lock.
	 */
	final AccountHandler accountHandler;

	MessageEventRelay(AccountHandler accountHandler)
	{
		this.accountHandler = accountHandler;
	}

	/**
	 * Ignored; this relay sends no listener event when the connection closes.
	 */
	public final void onConnectionClosed(XmppClient client)
	{
	}
	
	/**
	 * Ignored; client errors reach no listener through this relay.
	 */
	public final void onError(XmppClient client, XmppError error)
	{
	}
	
	/**
	 * Forwarded to listeners as a message received on the handled account.
	 */
	public final void onMessageReceived(XmppClient client, XmppMessage message)
	{
		accountHandler.listenerHolder.getListeners().onMessageReceived(accountHandler.account, message);
	}
	
	public final void onSubscriptionRequest(XmppClient client, String from)
	{
		accountHandler.listenerHolder.getListeners().onSubscriptionRequest(accountHandler.account, from);
	}
	
	@Override
	public void onAvatarReceived(XmppClient xmppClient, XmppAvatarInfo info,
			byte[] avatarData) 
	{
		accountHandler.listenerHolder.getListeners().onAvatarReceived(accountHandler.account, info, avatarData);
	}

	@Override
	public void onAvatarUpdate(XmppClient xmppClient,
			XmppAvatarInfo info) 
	{
		// An avatar update is passed on as an avatar-info event.
		accountHandler.listenerHolder.getListeners().onAvatarInfo(accountHandler.account, info);
	}
}

/*
 * Completes a Facebook feed post by reporting the presence as sent to the command's listener list.
 */
package dramero.app.service.xmpp.facebook;

import dramero.app.service.xmpp.core.XmppListenerList;

final class FacebookRequestCallback extends FacebookCallbackBase
{
	final FacebookPresenceCommand command;
	final XmppListenerList listeners;

	FacebookRequestCallback(FacebookPresenceCommand command, XmppListenerList listeners)
	{
		super(command);
		this.command = command;
		this.listeners = listeners;
	}

	@Override
	public final void onResult(String response)
	{
		// The response text is ignored; the event carries the command's own account, type and
		// status.
		listeners.onPresenceSent(command.getAccount(), command.type, command.status);
	}
}

/*
 * Presence command that posts the status text to the account's "me/feed" instead of sending XMPP
 * presence. Listeners learn of the result in one of two ways: right away when there is no text, or
 * later through FacebookRequestCallback once the post completes.
 */
package dramero.app.service.xmpp.facebook;

import android.os.Bundle;

import com.a.a.f;
import com.voipswitch.util.Logger;

import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.command.PresenceCommand;
import dramero.app.service.xmpp.connection.XmppClient;
import dramero.app.service.xmpp.core.XmppListenerList;

public final class FacebookPresenceCommand extends PresenceCommand
{
	public FacebookPresenceCommand(XmppAccount account, int presenceType, String statusText)
	{
		super(account, presenceType, statusText);
	}
	
	/**
	 * Posts the status text to the account's feed when the session check passes. A null or empty
	 * status goes to onPresenceSent and nothing is posted.
	 */
	@Override
	public final void execute(XmppClient client, XmppListenerList list)
	{
		Logger.debug(String.format("Facebook connection - sending presence: %d status: %s", type, status));

		f session = new f("YOUR_FACEBOOK_APP_ID");
		session.a(getAccount().getAccessToken());
		session.a(getAccount().getAccessToken());
		// When this returns false, only a warning is logged and no listener is told about the
		// presence.
		if (session.a())
		{
			// The status is passed on unchanged, so a listener may receive null here.
			if (status == null || status.equals(""))
				list.onPresenceSent(getAccount(), type, status);
			else
			{
				com.a.a.a request = new com.a.a.a(session);
				Bundle data = new Bundle();
				data.putString("message", status);
				// onPresenceSent is not fired here; it comes later from
				// FacebookRequestCallback.onResult.
				request.a("me/feed", data, "POST", new FacebookRequestCallback(this, list));
			}
		}
		else
			Logger.warn("Seems that session token has expited!");
	}
	
	@Override
	public final String toString()
	{
		// For example, type 1 with status "Away" gives "Presence: 1 Status: Away".
		return String.format("Presence: %d Status: %s", type, status);
	}
}

/*
 * Asmack connection that logs in to Facebook chat with the X-FACEBOOK-PLATFORM SASL mechanism,
 * using the account's access token.
 */
package dramero.app.service.xmpp.facebook;

import com.voipswitch.xmpp.facebook.SASLXFacebookPlatformMechanism;

import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.XMPPException;

import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.asmack.AsmackConnection;

public final class FacebookConnection extends AsmackConnection 
{
	private XmppAccount account;
	
	public FacebookConnection(XmppAccount account) 
	{
		super();
		this.account = account;
	}

	@Override
	protected final void login() throws XMPPException 
	{
		// Smack login takes (username, password, resource): the app id, the access token, and a
		// resource of 0 to 999 as text. For example, Math.random() 0.4567 gives 456.7, cast to
		// "456".
		getConnection().login("YOUR_FACEBOOK_APP_ID", account.getAccessToken(), Integer.toString((int) (1000 * Math.random())));
	}
	
    static 
    {
    	// This static block runs once, when the class is first loaded and before any
    	// FacebookConnection exists. Index 0 places the mechanism first in Smack's preference
    	// order.
    	SASLAuthentication.registerSASLMechanism("X-FACEBOOK-PLATFORM", SASLXFacebookPlatformMechanism.class);
    	SASLAuthentication.supportSASLMechanism("X-FACEBOOK-PLATFORM", 0);
    }
}

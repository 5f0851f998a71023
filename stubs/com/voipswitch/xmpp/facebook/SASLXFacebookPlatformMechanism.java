// Stands in for the outside SDK's X-FACEBOOK-PLATFORM SASL mechanism for Smack. Plain: it only
// names the mechanism; a server that does not offer it never has it used.
package com.voipswitch.xmpp.facebook;

import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.sasl.SASLMechanism;

public class SASLXFacebookPlatformMechanism extends SASLMechanism
{
	public SASLXFacebookPlatformMechanism(SASLAuthentication saslAuthentication)
	{
		super(saslAuthentication);
	}

	@Override
	protected String getName()
	{
		return "X-FACEBOOK-PLATFORM";
	}
}

// Stands in for the outside SDK's X-FACEBOOK-PLATFORM SASL mechanism for Smack: the client side
// of the mechanism. The login's username is the API key and its password the access token; the
// server's challenge (method and nonce, URL-encoded, in Base64) is answered with method, nonce,
// access_token, api_key, call_id and v=1.0 in the same form.
package com.voipswitch.xmpp.facebook;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.sasl.SASLMechanism;
import org.jivesoftware.smack.util.Base64;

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

	@Override
	public void authenticate(String apiKey, String host, String accessToken) throws IOException, XMPPException
	{
		this.authenticationId = apiKey;
		this.password = accessToken;
		getSASLAuthentication().send(new AuthMechanism(getName(), null));
	}

	@Override
	public void challengeReceived(String challenge) throws IOException
	{
		Map<String, String> values = new HashMap<String, String>();
		for (String pair : new String(Base64.decode(challenge), "UTF-8").split("&"))
		{
			String[] field = pair.split("=", 2);
			values.put(URLDecoder.decode(field[0], "UTF-8"), field.length > 1 ? URLDecoder.decode(field[1], "UTF-8") : "");
		}
		String response = "method=" + URLEncoder.encode(values.get("method"), "UTF-8")
			+ "&nonce=" + URLEncoder.encode(values.get("nonce"), "UTF-8")
			+ "&access_token=" + URLEncoder.encode(password, "UTF-8")
			+ "&api_key=" + URLEncoder.encode(authenticationId, "UTF-8")
			+ "&call_id=" + System.currentTimeMillis() + "&v=1.0";
		getSASLAuthentication().send(new Response(Base64.encodeBytes(response.getBytes("UTF-8"), Base64.DONT_BREAK_LINES)));
	}
}

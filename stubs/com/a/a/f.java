// Stands in for the Facebook Android SDK's session (shrunk to com.a.a.f) and for the sign-in service
// behind it: one profile at most is signed in, and only a test's own call to signIn signs it in.
package com.a.a;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.os.Bundle;

public class f
{
	// The service side: the signed-in profile, the token it was given and the messages on its feed.
	static String profileId;
	static String profileName;
	static String profilePicture;
	static String profileToken;
	static long profileExpires;
	static final List<String> profileFeed = new ArrayList<String>();

	String accessToken;
	long accessExpires;

	public f(String appId)
	{
	}

	/**
	 * Signs a profile in, as its user would in the login dialog. The token is valid until
	 * expires (milliseconds since the epoch).
	 */
	public static synchronized void signIn(String id, String name, String pictureUrl, String token, long expires)
	{
		profileId = id;
		profileName = name;
		profilePicture = pictureUrl;
		profileToken = token;
		profileExpires = expires;
		profileFeed.clear();
	}

	/**
	 * Messages posted to the signed-in profile's feed, oldest first.
	 */
	public static synchronized List<String> feed()
	{
		return new ArrayList<String>(profileFeed);
	}

	static synchronized void signOut()
	{
		profileId = null;
		profileName = null;
		profilePicture = null;
		profileToken = null;
		profileExpires = 0;
		profileFeed.clear();
	}

	/**
	 * Authorizes: hands the signed-in profile's token to this session, or reports a dialog error
	 * when nobody is signed in.
	 */
	public void a(Activity activity, String[] permissions, h listener)
	{
		String token;
		long expires;
		synchronized (f.class)
		{
			token = profileToken;
			expires = profileExpires;
		}
		if (token == null)
		{
			listener.a(new e("Nobody is signed in"));
			return;
		}
		accessToken = token;
		accessExpires = expires;
		Bundle values = new Bundle();
		values.putString("access_token", token);
		values.putString("expires_in", Long.toString((expires - System.currentTimeMillis()) / 1000));
		listener.a(values);
	}

	/**
	 * Sets the access token; the service knows when the tokens it gave out expire.
	 */
	public void a(String token)
	{
		accessToken = token;
		synchronized (f.class)
		{
			accessExpires = token != null && token.equals(profileToken) ? profileExpires : 0;
		}
	}

	/**
	 * Valid while a token is set and not expired.
	 */
	public boolean a()
	{
		return accessToken != null && System.currentTimeMillis() < accessExpires;
	}

	public String b()
	{
		return accessToken;
	}

	public long c()
	{
		return accessExpires;
	}
}

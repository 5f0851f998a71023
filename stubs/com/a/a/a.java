// Stands in for the Facebook Android SDK's request runner (shrunk to com.a.a.a). The stand-in
// service answers at once, on the calling thread, from the profile signed in on com.a.a.f.
package com.a.a;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.os.Bundle;

public class a
{
	private static final String TOKEN_ERROR = "{\"error\":{\"message\":\"Error validating access token\",\"type\":\"OAuthException\"}}";

	final f session;

	public a(f session)
	{
		this.session = session;
	}

	/**
	 * Logs out: the profile signed in on this device is signed out and the session's token is
	 * dropped; the answer is "true" when that token was the profile's.
	 */
	public void a(Context context, d listener)
	{
		boolean ended;
		synchronized (f.class)
		{
			ended = session.accessToken != null && session.accessToken.equals(f.profileToken);
			f.signOut();
		}
		session.accessToken = null;
		session.accessExpires = 0;
		listener.a(ended ? "true" : TOKEN_ERROR);
	}

	public void a(String path, Bundle params, d listener)
	{
		a(path, params, "GET", listener);
	}

	/**
	 * Graph request: GET "me" answers id and the asked fields (name, picture) of the signed-in
	 * profile; POST "me/feed" puts params' message on its feed.
	 */
	public void a(String path, Bundle params, String method, d listener)
	{
		String response;
		try
		{
			response = answer(path, params, method);
		}
		catch (JSONException ex)
		{
			listener.a(new i(ex.getMessage()));
			return;
		}
		listener.a(response);
	}

	private String answer(String path, Bundle params, String method) throws JSONException
	{
		synchronized (f.class)
		{
			if (!session.a() || !session.accessToken.equals(f.profileToken))
			{
				return TOKEN_ERROR;
			}
			if (path.equals("me") && method.equals("GET"))
			{
				JSONObject json = new JSONObject();
				json.put("id", f.profileId);
				String fields = params.getString("fields");
				for (String field : (fields == null ? "name" : fields).split(","))
				{
					if (field.trim().equals("name"))
					{
						json.put("name", f.profileName);
					}
					else if (field.trim().equals("picture"))
					{
						json.put("picture", f.profilePicture);
					}
				}
				return json.toString();
			}
			if (path.equals("me/feed") && method.equals("POST"))
			{
				f.profileFeed.add(params.getString("message"));
				return new JSONObject().put("id", f.profileId + "_" + f.profileFeed.size()).toString();
			}
		}
		return "{\"error\":{\"message\":\"Unknown path components: /" + path + "\",\"type\":\"OAuthException\"}}";
	}
}

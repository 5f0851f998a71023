/*
 * Parses the string reply of a login request and turns every error shape in it into com.a.a.i. On
 * success it reads id, name and picture, downloads the picture bytes and writes them into
 * owner.login.account before handing that account to owner.login.hubApi.addAccount. The account is
 * changed only after all three fields have been read and the download has returned.
 */
package dramero.app.settings.social;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

import com.voipswitch.util.Logger;

/**
 * Fills the login account from a reply with id, name and picture. Every failure is only logged,
 * and hubApi is then never called.
 */
final class FacebookLoginCallback implements com.a.a.d
{
	/**
	 * Gives access to owner.login, which holds both the account being filled and the hubApi that
	 * receives it.
	 */
	final FacebookLoginListener owner;

	FacebookLoginCallback(FacebookLoginListener owner)
	{
		this.owner = owner;
	}

	@Override
	public final void a(FileNotFoundException error)
	{
	}

	@Override
	public final void a(MalformedURLException error)
	{
	}

	@Override
	public final void a(IOException error)
	{
		Logger.warn(error.getMessage());
	}

	@Override
	public final void a(com.a.a.i error)
	{
		Logger.warn(error.getMessage());
	}

	@Override
	public final void a(String response)
	{
		try
		{
			// Plain boolean responses are turned into an error or into a JSON object
			if (response.equals("false"))
			{
				throw new com.a.a.i("request failed");
			}
			else if (response.equals("true"))
			{
				response = "{value : true}";
			}

			JSONObject json = new JSONObject(response);
			// The error forms are checked in a fixed order: a nested error object, then error_code
			// with error_msg, code alone, msg alone and finally error_reason. For example,
			// {"error_code":"190","error_msg":"x"} throws com.a.a.i("x", "", 190).
			if (json.has("error"))
			{
				JSONObject error = json.getJSONObject("error");
				throw new com.a.a.i(error.getString("message"), error.getString("type"), 0);
			}
			if (json.has("error_code") && json.has("error_msg"))
			{
				throw new com.a.a.i(json.getString("error_msg"), "", Integer.parseInt(json.getString("error_code")));
			}
			if (json.has("error_code"))
			{
				throw new com.a.a.i("request failed", "", Integer.parseInt(json.getString("error_code")));
			}
			if (json.has("error_msg"))
			{
				throw new com.a.a.i(json.getString("error_msg"));
			}
			if (json.has("error_reason"))
			{
				throw new com.a.a.i(json.getString("error_reason"));
			}

			// getString throws JSONException when a key is missing, so a reply lacking id, name or
			// picture leaves the account untouched.
			final String id = json.getString("id");
			final String name = json.getString("name");
			final String pictureUrl = json.getString("picture");

			final byte[] photo = FacebookLogin.downloadBytes(pictureUrl);

			owner.login.account.setUsername(id);
			owner.login.account.setNickname(name);
			// A null download result keeps whatever avatar the account already had.
			if (photo != null)
			{
				owner.login.account.setAvatar(photo);
			}

			owner.login.hubApi.addAccount(owner.login.account);
		}
		catch (JSONException e)
		{
			Logger.debug("JSON: onComplete failed!", e);
		}
		catch (com.a.a.i e)
		{
			Logger.debug("FACEBOOK: onComplete failed!", e);
		}
	}
}

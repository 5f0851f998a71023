package dramero.app.service.xmpp.facebook;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Request listener of a presence command's feed post; every answer, the response or an error's
 * message, goes to onResult.
 */
abstract class FacebookCallbackBase implements com.a.a.d
{
	FacebookCallbackBase(FacebookPresenceCommand command)
	{
	}

	public abstract void onResult(String response);

	@Override
	public final void a(String response)
	{
		onResult(response);
	}

	@Override
	public final void a(IOException error)
	{
		onResult(error.getMessage());
	}

	@Override
	public final void a(FileNotFoundException error)
	{
		onResult(error.getMessage());
	}

	@Override
	public final void a(MalformedURLException error)
	{
		onResult(error.getMessage());
	}

	@Override
	public final void a(com.a.a.i error)
	{
		onResult(error.getMessage());
	}
}

/*
 * Drives a Facebook login for one XmppAccount. The constructor builds the session from a fixed
 * string and the request runner from that session. loginWithPermissions gives the session a
 * FacebookLoginListener, which writes token and expiry values onto the shared account. logout
 * gives the request runner a FacebookLogoutCallback that only logs. downloadBytes is a separate
 * static helper that reads a URL's whole body into memory.
 */
package dramero.app.settings.social;

import android.app.Activity;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import dramero.app.service.hub.HubContactsApi;
import dramero.app.service.xmpp.XmppAccount;

final class FacebookLogin
{
    final com.a.a.a requestRunner;

    XmppAccount account;
    com.a.a.f session;
    HubContactsApi hubApi;

    public FacebookLogin(XmppAccount account, HubContactsApi hubApi)
    {
        this.account = account;
        this.session = new com.a.a.f("YOUR_FACEBOOK_APP_ID");
        this.requestRunner = new com.a.a.a(session);
        this.hubApi = hubApi;
    }

    /**
     * Ends the current Facebook session.
     */
    public final void logout(Activity activity)
    {
        requestRunner.a(activity, new FacebookLogoutCallback(this));
    }

    public final void loginWithPermissions(Activity activity, String[] permissions)
    {
        session.a(activity, permissions, new FacebookLoginListener(this));
    }

    /**
     * Reads the whole resource at the given URL, or returns null if it cannot be read.
     */
    static byte[] downloadBytes(String url)
    {
        BufferedInputStream is = null;
        byte[] buffer = null;
        try
        {
            URLConnection conn = (new URL(url)).openConnection();
            conn.connect();
            is = new BufferedInputStream(conn.getInputStream());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in chunks until read returns -1. For example, a 10,000-byte body arrives as
            // reads of up to 4096, 4096 and 1808 bytes; each read may return fewer bytes.
            byte[] chunk = new byte[4096];
            int count;
            while ((count = is.read(chunk)) != -1)
            {
                out.write(chunk, 0, count);
            }
            buffer = out.toByteArray();
            return buffer;
        }
        catch (Exception ex)
        {
            // Any failure, from a malformed URL to a read error, is printed and then falls through
            // to return null. This is because buffer is set only after the whole stream has been
            // read.
            ex.printStackTrace();
        }
        finally
        {
            // The stream is closed on every path, and an exception from close is swallowed so it
            // cannot replace the result.
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                }
            }
        }
        return buffer;
    }
}

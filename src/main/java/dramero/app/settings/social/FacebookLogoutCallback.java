/*
 * Receives the outcome of the logout request started by FacebookLogin.logout. Each of the four
 * error methods logs its exception message and does nothing else, so a failed logout leaves no
 * trace except the log. The String method logs completion without reading its argument.
 */
package dramero.app.settings.social;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

final class FacebookLogoutCallback implements com.a.a.d
{
    final FacebookLogin login;

    FacebookLogoutCallback(FacebookLogin facebookLogin)
    {
        this.login = facebookLogin;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.a.a.d#a(java.net.MalformedURLException)
     */
    @Override
    public final void a(MalformedURLException error)
    {
        // Errors stop here: nothing is rethrown or shown to the user, and this callback leaves the
        // login object and its account unchanged.
        com.voipswitch.util.Logger.error(error.getMessage());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.a.a.d#a(java.io.IOException)
     */
    @Override
    public final void a(IOException error)
    {
        com.voipswitch.util.Logger.error(error.getMessage());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.a.a.d#a(java.io.FileNotFoundException)
     */
    @Override
    public final void a(FileNotFoundException error)
    {
        com.voipswitch.util.Logger.error(error.getMessage());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.a.a.d#a(com.a.a.i)
     */
    @Override
    public final void a(com.a.a.i error)
    {
        com.voipswitch.util.Logger.error(error.getMessage());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.a.a.d#a(java.lang.String)
     */
    @Override
    public final void a(String value)
    {
        // The response string is ignored; the log line is the only sign that logout completed.
        com.voipswitch.util.Logger.info("Facebook: logout completed!");
    }
}

/*
 * Receives the outcome of FacebookLogin.loginWithPermissions. The two error methods only log the
 * message, and the no-argument method does nothing. The Bundle method copies values from the
 * session onto the account and then asks the request runner for "me" with the name and picture
 * fields, handing the reply to a FacebookLoginCallback.
 */
package dramero.app.settings.social;

import android.os.Bundle;

final class FacebookLoginListener implements com.a.a.h
{
    final FacebookLogin login;

    FacebookLoginListener(FacebookLogin facebookLogin)
    {
        this.login = facebookLogin;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.a.a.h#a(com.a.a.i)
     */
    @Override
    public final void a(com.a.a.i error)
    {
        com.voipswitch.util.Logger.error(error.getMessage());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.a.a.h#a(com.a.a.e)
     */
    @Override
    public final void a(com.a.a.e error)
    {
        com.voipswitch.util.Logger.error(error.getMessage());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.a.a.h#a(android.os.Bundle)
     */
    @Override
    public final void a(Bundle values)
    {
        // The values Bundle is not read; the token and expiry come from the session. They are
        // stored before the "me" request is made, so the account already carries them when
        // FacebookLoginCallback is invoked.
        String token = login.session.b();
        long ttl = login.session.c();
        login.account.setAccessToken(token);
        login.account.setAccessExpires(ttl);
        Bundle params = new Bundle();
        params.putString("fields", "name, picture");
        login.requestRunner.a("me", params, new FacebookLoginCallback(this));
        com.voipswitch.util.Logger.info("Facebook: login completed!");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.a.a.h#a()
     */
    @Override
    public final void a()
    {
        
    }
}

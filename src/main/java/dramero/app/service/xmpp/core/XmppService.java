/*
 * Android service whose lifetime brackets the XMPP manager: creation starts it on the application
 * database, and destruction stops it before the base class teardown.
 */
package dramero.app.service.xmpp.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.voipswitch.util.Logger;

import dramero.app.DatabaseProvider;
import dramero.app.VippieApplication;

/**
 * Service starting the XMPP subsystem on creation
 * and stopping it on destruction.
 */
public class XmppService extends Service
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		Logger.debug("XMPP service - started");
		PreferenceManager.getDefaultSharedPreferences(this);
		VippieApplication.getXmppManager().start(DatabaseProvider.getDatabase());
	}
	
	@Override
	public void onDestroy()
	{
		VippieApplication.getXmppManager().stop();
		Logger.debug("XMPP service - stopped");
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Returning null means no client can bind, so the service only runs while started.
		return null;
	}
}

package dramero.app.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dramero.app.VippieApplication;

/**
 * Receives information from Android about a PSTN call state changes.
 */
public class SipCallsManager$PhoneStateChangedReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		SipCallsManager callsManager = (SipCallsManager) ((SipManager) VippieApplication.getSipManager())
				.getCallsManager();
		// Without a calls manager the change is ignored, because nothing here starts the SIP
		// manager.
		if (callsManager != null)
		{
			callsManager.onPhoneStateChanged();
		}
	}
}

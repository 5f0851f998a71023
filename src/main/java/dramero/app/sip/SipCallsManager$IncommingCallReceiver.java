package dramero.app.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.voipswitch.sip.CallSchedulingException;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

import dramero.app.VippieApplication;

/**
 * Receives an incoming call from SIP engine
 */
public class SipCallsManager$IncommingCallReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Missing extras read as 0, null and false.
		int callId = intent.getExtras().getInt("EXTRA_CALL_ID");
		String uri = intent.getExtras().getString("EXTRA_URI");
		boolean isVideoRequested = intent.getExtras().getBoolean("EXTRA_IS_VIDEO_CALL_REQUESTED");
		Logger.verbose("SipCallsManager: IncommingCallReceiver: id = " + callId + " uri = " + uri
				+ " isVideoRequested = " + isVideoRequested);
		SipManager sipManager = (SipManager) VippieApplication.getSipManager();
		// The SIP manager is started before the calls manager is read. PhoneStateChangedReceiver,
		// by contrast, only checks for null.
		sipManager.ensureStarted();
		SipCallsManager callsManager = (SipCallsManager) sipManager.getCallsManager();
		AppSipCall call = (AppSipCall) callsManager.createCall(SipUri.parse(uri), 0, isVideoRequested);
		// The call id comes from the intent instead of being assigned, and the contact id is 0.
		call.setCallId(callId);
		call.setState(2);

		try
		{
			// A scheduling failure is only logged.
			callsManager.scheduleIncomingCall(call);
		}
		catch (CallSchedulingException e)
		{
			Logger.warn("IncomingCallReceiver error scheduling incoming call: " + e);
		}
	}
}

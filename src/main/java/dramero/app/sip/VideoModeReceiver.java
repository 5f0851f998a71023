package dramero.app.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.voipswitch.sip.SipCall;

/**
 * The video mode of a call changed: EXTRA_CALL_ID names the call, EXTRA_CALL_VIDEO the mode.
 */
final class VideoModeReceiver extends BroadcastReceiver
{
	private final SipCallsManager owner;

	VideoModeReceiver(SipCallsManager owner)
	{
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		int callId = intent.getIntExtra("EXTRA_CALL_ID", -1);
		for (SipCall call : owner.getCalls())
		{
			if (call.getCallId() == callId)
			{
				((AppSipCall) call).setVideo(intent.getBooleanExtra("EXTRA_CALL_VIDEO", false));
			}
		}
	}
}

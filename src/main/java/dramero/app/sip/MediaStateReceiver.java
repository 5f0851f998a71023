package dramero.app.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.voipswitch.util.Logger;

/**
 * The media state of a call (audio path) changed; the change is only logged.
 */
final class MediaStateReceiver extends BroadcastReceiver
{
	private final SipCallsManager owner;

	MediaStateReceiver(SipCallsManager owner)
	{
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Logger.debug("SipCallsManager media state changed on call " + intent.getIntExtra("EXTRA_CALL_ID", -1) + " of "
				+ owner.getCalls().size());
	}
}

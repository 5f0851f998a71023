package dramero.app.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.voipswitch.util.Logger;

/**
 * The far end offers video on the call named by EXTRA_CALL_ID; the offer is only logged.
 */
final class IncomingVideoReceiver extends BroadcastReceiver
{
	private final SipCallsManager owner;

	IncomingVideoReceiver(SipCallsManager owner)
	{
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Logger.info("SipCallsManager remote video offer on call " + intent.getIntExtra("EXTRA_CALL_ID", -1) + " of "
				+ owner.getCalls().size());
	}
}

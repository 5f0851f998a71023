/*
 * On each broadcast, asks the SIP service for the peer name of every call the manager holds and
 * passes each call with no peer name to onCallEnded; a remote failure is logged for that call and
 * the loop goes on.
 */
package dramero.app.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.voipswitch.sip.SipCall;
import com.voipswitch.util.Logger;

import dramero.app.service.ISipService;

/**
 * A call changed in the SIP service: calls the service no longer knows are ended.
 */
final class CallStateReceiver extends BroadcastReceiver
{
	private final SipCallsManager owner;

	CallStateReceiver(SipCallsManager owner)
	{
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		ISipService service = SipManager.getInstance().getService();
		for (SipCall call : owner.getCalls())
		{
			try
			{
				if (service.getPeerName(call.getCallId()) == null)
				{
					owner.onCallEnded(call);
				}
			}
			catch (RemoteException e)
			{
				Logger.warn("CallStateReceiver error reading call " + call + ": " + e);
			}
		}
	}
}

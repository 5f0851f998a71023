/*
 * Adapts the voipswitch CallsManager to this app by creating AppSipCall objects and delegating
 * call actions to the call itself or to SipManager. It also starts the call activity for new
 * outgoing and incoming calls. start registers four broadcast receivers on the stored context and
 * stop unregisters them, so the two are meant to be called in pairs. A CallLock is acquired for
 * incoming calls and in makeCall, and released in onCallEnded. Two static receivers bring outside
 * events in: an incoming-call broadcast becomes a scheduled AppSipCall, and phone state changes
 * are forwarded to onPhoneStateChanged.
 */
package dramero.app.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.voipswitch.device.CallLock;
import com.voipswitch.sip.Call;
import com.voipswitch.sip.CallException;
import com.voipswitch.sip.CallSchedulingException;
import com.voipswitch.sip.CallsManager;
import com.voipswitch.sip.SipCall;
import com.voipswitch.sip.SipEventListener;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

import java.util.Calendar;

import dramero.app.VippieApplication;
import dramero.app.services.AppServices;
import dramero.app.services.balance.BalanceEvent;

/**
 * Manages current calls of various types.
 */
public final class SipCallsManager extends CallsManager
{
	/**
	 * Used for receiver registration, activity launches, CallLock and telephony lookups, so it
	 * must outlive the manager.
	 */
	private Context context;
	/**
	 * The receivers are created with the manager at construction but only receive broadcasts
	 * between start and stop.
	 */
	private BroadcastReceiver callStateReceiver = new CallStateReceiver(this);
	private BroadcastReceiver mediaStateReceiver = new MediaStateReceiver(this);
	/**
	 * Returned by getCallLimit and not changed anywhere in this class.
	 */
	private int callLimit = 4;
	private BroadcastReceiver videoModeReceiver = new VideoModeReceiver(this);
	private BroadcastReceiver incomingVideoReceiver = new IncomingVideoReceiver(this);

	@Override
	public int getCallLimit()
	{
		return callLimit;
	}

	@Override
	protected SipCall createCall(SipUri uri, int contactId, boolean isVideoRequested)
	{
		return new AppSipCall(uri, contactId, isVideoRequested);
	}

	/**
	 * Protected; the incoming-call receiver obtains the instance through
	 * SipManager.getCallsManager.
	 */
	protected SipCallsManager(Context context)
	{
		Logger.info("SipCallsManager.create()");

		this.context = context;
	}

	@Override
	protected void start(SipEventListener sipEventListener)
	{
		super.start(sipEventListener);

		// Each registration has its own try, so one failure, such as a receiver that is already
		// registered, does not skip the rest.
		try
		{
			context.registerReceiver(callStateReceiver, new IntentFilter("dramero.app.CALLSTATE_CHANGED"));
		}
		catch (Exception e)
		{
			Logger.warn("Error registering callStateReceiver - already registered?" + e);
		}
		try
		{
			context.registerReceiver(videoModeReceiver, new IntentFilter("dramero.app.VIDEOMODE_CHANGED"));
		}
		catch (Exception e)
		{
			Logger.warn("Error registering videoModeReceiver - already registered?" + e);
		}
		try
		{
			context.registerReceiver(incomingVideoReceiver, new IntentFilter("dramero.app.INTENT_REMOTE_VIDEO_OFFER"));
		}
		catch (Exception e)
		{
			Logger.warn("Error registering incomingVideoOfferReceiver - already registered?" + e);
		}
		try
		{
			context.registerReceiver(mediaStateReceiver, new IntentFilter("dramero.app.MEDIASTATE_CHANGED"));
		}
		catch (Exception e)
		{
			Logger.warn("Error registering mediaStateReceiver - already registered?" + e);
		}
	}

	@Override
	protected void stop()
	{
		super.stop();

		// Unregistering a receiver that is not registered throws IllegalArgumentException on
		// Android; it is logged, and the other receivers are still unregistered.
		try
		{
			context.unregisterReceiver(callStateReceiver);
		}
		catch (Exception e)
		{
			Logger.warn("SipCallsManager error while unregistering receiver: " + e);
		}
		try
		{
			context.unregisterReceiver(videoModeReceiver);
		}
		catch (Exception e)
		{
			Logger.warn("SipCallsManager error while unregistering receiver: " + e);
		}
		try
		{
			context.unregisterReceiver(incomingVideoReceiver);
		}
		catch (Exception e)
		{
			Logger.warn("SipCallsManager error while unregistering receiver: " + e);
		}
		try
		{
			context.unregisterReceiver(mediaStateReceiver);
		}
		catch (Exception e)
		{
			Logger.warn("SipCallsManager error while unregistering receiver: " + e);
		}
	}

	@Override
	protected void onOutgoingCall(Call call)
	{
		Intent toIntent = new Intent("dramero.app.ACTION_SIP_OUTGOING_CALL");
		// NEW_TASK is required when starting an activity from a non-Activity context; CLEAR_TOP
		// reuses an existing instance of the call screen.
		toIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NO_ANIMATION);
		putCallExtras(call, toIntent);
		context.startActivity(toIntent);
		// The call screen is launched before the base class handles the new call.
		super.onOutgoingCall(call);
	}

	@Override
	protected void onIncomingCall(Call call)
	{
		// Acquired once per incoming call and released in onCallEnded.
		CallLock.acquire(context);

		Intent toIntent = new Intent("dramero.app.ACTION_SIP_INCOMING_CALL");
		toIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NO_ANIMATION);
		putCallExtras(call, toIntent);
		context.startActivity(toIntent);
		super.onIncomingCall(call);
	}

	private static void putCallExtras(Call call, Intent toIntent)
	{
		// The casts assume every Call is an AppSipCall, which holds because createCall only
		// creates that type.
		toIntent.putExtra("EXTRA_CALL_ID", ((AppSipCall) call).getCallId());
		toIntent.putExtra("EXTRA_CALL_URI", call.getUri());
		toIntent.putExtra("EXTRA_CALL_TYPE", ((AppSipCall) call).getType());
		toIntent.putExtra("EXTRA_CALL_STATE", ((AppSipCall) call).getState());
		toIntent.putExtra("EXTRA_CALL_VIDEO", ((AppSipCall) call).isVideo());
	}

	@Override
	protected void onCallEnded(SipCall call)
	{
		CallLock.release(context);
		super.onCallEnded(call);
		// The balance is notified after the base class has finished ending the call.
		AppServices.getInstance().getBalance().onEvent(BalanceEvent.ON_FINISH_CALL);
	}

	@Override
	protected int makeCall(Call call) throws CallException
	{
		AppSipCall pjCall = (AppSipCall) call;
		int callId = 0;

		// Acquired before an id is assigned and paired with the release in onCallEnded.
		CallLock.acquire(context);

		try
		{
			Logger.debug("SipCallsManager making " + pjCall);
			callId = pjCall.assignCallId();
			Logger.info("SipCallsManager - makeCall - assigned call id: " + pjCall);
		}
		catch (Exception e)
		{
			throw new CallException(e);
		}

		// Id 0 is valid; only a negative id, such as -1, is turned into a CallException.
		if (callId >= 0)
		{
			return callId;
		}
		else
		{
			throw new CallException("PJSipCall: id < 0");
		}
	}

	@Override
	protected void acceptCall(Call call, boolean accept) throws CallException
	{
		SipCall pjCall = (SipCall) call;
		// A repeated accept is only logged, so the engine never sees the same call accepted twice.
		if (pjCall.isAccepted())
		{
			Logger.warn("SipCallsManager call accept ignored, already accepted: " + call);
		}
		else
		{
			pjCall.accept(accept);
		}
	}

	@Override
	protected void hangupCall(Call call) throws CallException
	{
		((SipCall) call).hangup();
	}

	@Override
	protected void holdCall(Call call, boolean hold) throws CallException
	{
		((SipCall) call).hold(hold);
	}

	@Override
	protected void sendDtmf(Call call, String dtmfString) throws CallException
	{
		((SipCall) call).sendDtmf(dtmfString);
	}

	@Override
	protected void refreshCall(Call call) throws CallException
	{
		((SipCall) call).refresh();
	}

	@Override
	protected void transferCall(Call call, SipUri uri) throws CallException
	{
		((SipCall) call).transfer(uri);
	}

	@Override
	protected void attendedTransfer(Call call, Call consultationCall) throws CallException
	{
		AppSipCall pjCall = (AppSipCall) call;
		AppSipCall pjConsultationCall = (AppSipCall) consultationCall;
		try
		{
			// An attended transfer needs both calls' ids, so it goes through SipManager instead of
			// a method on the call.
			SipManager.getInstance().transferCall(pjCall.getCallId(), pjConsultationCall.getCallId());
		}
		catch (Exception e)
		{
			throw new CallException(e);
		}
	}

	@Override
	protected void rejectCall(Call call)
	{
		int callId = ((SipCall) call).getCallId();
		Logger.debug("SipCallsManager - rejecting call: " + callId);
		try
		{
			SipManager.getInstance().rejectCall(callId);
			Logger.debug("SipCallsManager - call rejected: " + callId);
		}
		catch (Exception e)
		{
			Logger.warn("SipCallsManager - call reject error! " + e);
		}

		SipUri uri = call.getUri();
		Logger.debug("SipCallsManager - saving call to call log: " + uri);
		// The call log entry is written even when the reject above fails, because that failure is
		// only logged.
		try
		{
			VippieApplication.getCallLog().addEntry(uri, 2, 0, Calendar.getInstance().getTime());
		}
		catch (Exception e)
		{
			Logger.error("SipCallsManager - error saving to call log: " + e);
		}
	}

	@Override
	public int getPhoneCallState()
	{
		int state;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Maps idle to 0, ringing to 1 and off-hook to 2; any other value is treated as idle.
		switch (tm.getCallState())
		{
		case TelephonyManager.CALL_STATE_IDLE:
			state = 0;
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			state = 2;
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			state = 1;
			break;
		default:
			state = 0;
			break;
		}
		return state;
	}

	@Override
	public String getCallInfo(Call call)
	{
		return ((SipCall) call).getInfo();
	}

	@Override
	public void toggleMute(Call call)
	{
		// A null call makes toggleMute do nothing and isMuted report false.
		if (call != null)
		{
			call.toggleMute();
		}
	}

	@Override
	public boolean isMuted(Call call)
	{
		return (call != null) ? call.isMuted() : false;
	}

	/**
	 * Receives an incoming call from SIP engine
	 */
	public static class IncommingCallReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			int callId = intent.getExtras().getInt("EXTRA_CALL_ID");
			String uri = intent.getExtras().getString("EXTRA_URI");
			boolean isVideoRequested = intent.getExtras().getBoolean("EXTRA_IS_VIDEO_CALL_REQUESTED");
			Logger.verbose("SipCallsManager: IncommingCallReceiver: id = " + callId + " uri = " + uri
					+ " isVideoRequested = " + isVideoRequested);
			SipManager sipManager = VippieApplication.getSipManager();
			// The SIP manager is started before its calls manager is fetched, so an incoming call
			// can be handled even when nothing is running yet.
			sipManager.ensureStarted();
			SipCallsManager callsManager = sipManager.getCallsManager();
			// The new call has no known contact, so 0 is passed as the contact id; the engine's
			// call id is copied onto it.
			AppSipCall call = (AppSipCall) callsManager.createCall(SipUri.parse(uri), 0, isVideoRequested);
			call.setCallId(callId);
			call.setState(2);

			try
			{
				// A scheduling failure is only logged, and the call is dropped.
				callsManager.scheduleIncomingCall(call);
			}
			catch (CallSchedulingException e)
			{
				Logger.warn("IncomingCallReceiver error scheduling incoming call: " + e);
			}
		}
	}

	/**
	 * Receives information from Android about a PSTN call state changes.
	 */
	public static class PhoneStateChangedReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			SipCallsManager callsManager = VippieApplication.getSipManager().getCallsManager();
			// Unlike the incoming-call receiver, this one does not start the SIP manager; if there
			// is no calls manager, the state change is ignored.
			if (callsManager != null)
			{
				callsManager.onPhoneStateChanged();
			}
		}
	}
}

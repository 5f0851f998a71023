package dramero.app.sip;

import android.os.RemoteException;

import com.voipswitch.sip.CallException;
import com.voipswitch.sip.SipCall;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

import dramero.app.VippieApplication;

/**
 * A SIP call of the calls manager. Its operations go to the SIP service by the call's native id.
 */
public final class AppSipCall extends SipCall
{
	/** The only type of call this class makes. */
	public static final int TYPE_SIP = 1;

	private final SipUri uri;
	private final int contactId;
	private boolean video;
	private int callId = -1;
	private int state;
	private boolean accepted;
	private boolean muted;

	AppSipCall(SipUri uri, int contactId, boolean isVideoRequested)
	{
		this.uri = uri;
		this.contactId = contactId;
		this.video = isVideoRequested;
	}

	/**
	 * Dials the call's user at its host through the SIP service; returns the native id, -1 when the
	 * service refuses.
	 */
	int assignCallId() throws RemoteException
	{
		if (SipManager.getInstance().getService().makeCall(uri.getUser(), null, uri.getHost(), null, null))
		{
			callId = SipManager.getInstance().getService().lookupAddress(uri.getUser(), true);
			state = 1;
		}
		return callId;
	}

	@Override
	public int getCallId()
	{
		return callId;
	}

	void setCallId(int callId)
	{
		this.callId = callId;
	}

	public int getState()
	{
		return state;
	}

	void setState(int state)
	{
		this.state = state;
	}

	@Override
	public SipUri getUri()
	{
		return uri;
	}

	public int getType()
	{
		return TYPE_SIP;
	}

	public boolean isVideo()
	{
		return video;
	}

	void setVideo(boolean video)
	{
		this.video = video;
	}

	@Override
	public boolean isAccepted()
	{
		return accepted;
	}

	@Override
	public void accept(boolean accept) throws CallException
	{
		try
		{
			if (accept)
			{
				SipManager.getInstance().getService().acceptCall(callId);
				accepted = true;
				state = 3;
			}
			else
			{
				SipManager.getInstance().getService().rejectCall(callId);
			}
		}
		catch (Exception e)
		{
			throw new CallException(e);
		}
	}

	@Override
	public void hangup() throws CallException
	{
		try
		{
			SipManager.getInstance().getService().hangUp(callId);
		}
		catch (Exception e)
		{
			throw new CallException(e);
		}
	}

	@Override
	public void hold(boolean hold) throws CallException
	{
		try
		{
			SipManager.getInstance().getService().setHold(callId, hold);
		}
		catch (Exception e)
		{
			throw new CallException(e);
		}
	}

	@Override
	public void sendDtmf(String dtmf) throws CallException
	{
		try
		{
			SipManager.getInstance().getService().sendDtmf(callId, dtmf);
		}
		catch (Exception e)
		{
			throw new CallException(e);
		}
	}

	/**
	 * The binder carries no refresh, so it goes to the engine the service drives.
	 */
	@Override
	public void refresh() throws CallException
	{
		try
		{
			VippieApplication.getInstance().getSip().refresh(callId);
		}
		catch (Exception e)
		{
			throw new CallException(e);
		}
	}

	@Override
	public void transfer(SipUri target) throws CallException
	{
		try
		{
			SipManager.getInstance().transferCall(callId, target);
		}
		catch (Exception e)
		{
			throw new CallException(e);
		}
	}

	@Override
	public String getInfo()
	{
		return VippieApplication.getInstance().getSip().getInfo(callId);
	}

	/**
	 * A failure is only logged and leaves the mute state as it was.
	 */
	@Override
	public void toggleMute()
	{
		try
		{
			SipManager.getInstance().getService().setMute(callId, !muted);
			muted = !muted;
		}
		catch (Exception e)
		{
			Logger.warn("AppSipCall mute error: " + e);
		}
	}

	@Override
	public boolean isMuted()
	{
		return muted;
	}

	@Override
	public String toString()
	{
		return "AppSipCall id=" + callId + " uri=" + uri + " contact=" + contactId + " state=" + state
				+ (video ? " video" : "");
	}
}

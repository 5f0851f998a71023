package dramero.app.sip;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.voipswitch.sip.SipUri;
import com.voipswitch.sip.bl;

import dramero.app.ContextHolder;
import dramero.app.VippieApplication;
import dramero.app.service.ISipService;
import dramero.app.service.SipService;
import dramero.app.service.SipServiceStub;

/**
 * The app's side of SIP: binds the SIP service and owns the calls manager.
 */
public final class SipManager implements ServiceConnection
{
	private static SipManager instance;

	private Context context;
	private SipCallsManager callsManager;
	private ISipService service;

	private SipManager()
	{
	}

	public static synchronized SipManager getInstance()
	{
		if (instance == null)
		{
			instance = new SipManager();
		}
		return instance;
	}

	/**
	 * Binds the SIP service and starts the calls manager, once.
	 */
	public synchronized void ensureStarted()
	{
		if (callsManager == null)
		{
			context = ContextHolder.getContext();
			context.bindService(new Intent(context, SipService.class), this, Context.BIND_AUTO_CREATE);
			callsManager = new SipCallsManager(context);
			// Registration events reach their listeners from the engine; the calls need none.
			callsManager.start(null);
		}
	}

	/**
	 * Stops the calls manager (ending its calls) and unbinds the SIP service.
	 */
	public synchronized void stop()
	{
		if (callsManager != null)
		{
			callsManager.stop();
			callsManager = null;
			context.unbindService(this);
			service = null;
		}
	}

	/**
	 * Null until started.
	 */
	public SipCallsManager getCallsManager()
	{
		return callsManager;
	}

	/**
	 * Null until the SIP service is connected.
	 */
	public ISipService getService()
	{
		return service;
	}

	public void rejectCall(int callId) throws RemoteException
	{
		service.rejectCall(callId);
	}

	/**
	 * Attended transfer by native ids. The binder carries no transfer, so this goes to the engine
	 * the service drives, and the call change is announced as the service does.
	 */
	public void transferCall(int callId, int consultationCallId) throws bl
	{
		VippieApplication.getInstance().getSip().transfer(callId, consultationCallId);
		context.sendBroadcast(new Intent(SipService.ACTION_CALLSTATE_CHANGED));
	}

	/**
	 * Blind transfer, through the engine like the attended one.
	 */
	public void transferCall(int callId, SipUri target) throws bl
	{
		VippieApplication.getInstance().getSip().transfer(callId, String.valueOf(target));
		context.sendBroadcast(new Intent(SipService.ACTION_CALLSTATE_CHANGED));
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder)
	{
		service = SipServiceStub.asInterface(binder);
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		service = null;
	}
}

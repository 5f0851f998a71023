/*
 * Reads the call id, direction, video flag and peer URI from the intent, shows the peer and a
 * direction line, and hides accept and reject for outgoing calls. Each click looks the call up
 * again by id in the calls manager's list instead of holding it, so a call gone from the list
 * closes the screen. Accept hides the answer buttons; reject, hangup and transfer close the
 * screen; hold and mute relabel their button.
 */
package dramero.app.sip;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.voipswitch.sip.CallException;
import com.voipswitch.sip.SipCall;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

import dramero.app.R;

/**
 * The call screen of an incoming or outgoing call, opened by the calls manager with the call's
 * extras. Its buttons act on the call, found by its id, through the calls manager.
 */
public class CallActivity extends Activity implements View.OnClickListener
{
	private int callId;
	/**
	 * Hold state is kept here rather than read from the call; it flips only after hold returns
	 * without throwing, so a failed hold keeps both the flag and the label.
	 */
	private boolean held;
	private EditText numberInput;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sip_call);

		// A missing extra gives -1, which matches only a call whose id is still -1.
		callId = getIntent().getIntExtra("EXTRA_CALL_ID", -1);
		boolean incoming = "dramero.app.ACTION_SIP_INCOMING_CALL".equals(getIntent().getAction());
		// Every call is of AppSipCall.TYPE_SIP, so the type is not shown.
		boolean video = getIntent().getBooleanExtra("EXTRA_CALL_VIDEO", false);

		((TextView) findViewById(R.id.call_peer)).setText(String.valueOf(getIntent().getSerializableExtra("EXTRA_CALL_URI")));
		((TextView) findViewById(R.id.call_direction)).setText(getString(incoming ? R.string.call_incoming
				: R.string.call_outgoing, getString(video ? R.string.call_video : R.string.call_voice)));
		numberInput = (EditText) findViewById(R.id.call_number);

		int[] buttons = { R.id.call_accept, R.id.call_reject, R.id.call_hangup, R.id.call_hold, R.id.call_mute,
				R.id.call_dtmf, R.id.call_transfer };
		for (int id : buttons)
		{
			findViewById(id).setOnClickListener(this);
		}
		if (!incoming)
		{
			showAnswerButtons(false);
		}
	}

	private void showAnswerButtons(boolean shown)
	{
		findViewById(R.id.call_accept).setVisibility(shown ? View.VISIBLE : View.GONE);
		findViewById(R.id.call_reject).setVisibility(shown ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View view)
	{
		SipCallsManager callsManager = SipManager.getInstance().getCallsManager();
		SipCall call = null;
		// The loop does not stop at a match, so with duplicate ids the last matching call is acted
		// on.
		for (SipCall each : callsManager.getCalls())
		{
			if (each.getCallId() == callId)
			{
				call = each;
			}
		}
		// A call that has ended leaves nothing to act on.
		if (call == null)
		{
			finish();
			return;
		}

		int id = view.getId();
		try
		{
			if (id == R.id.call_accept)
			{
				callsManager.accept(call);
				showAnswerButtons(false);
			}
			else if (id == R.id.call_reject)
			{
				callsManager.reject(call);
				finish();
			}
			else if (id == R.id.call_hangup)
			{
				callsManager.hangup(call);
				finish();
			}
			else if (id == R.id.call_hold)
			{
				callsManager.hold(call, !held);
				held = !held;
				((Button) view).setText(held ? R.string.call_resume : R.string.call_hold);
			}
			else if (id == R.id.call_mute)
			{
				// The label is read back from isMuted after the toggle instead of being flipped
				// here.
				callsManager.toggleMute(call);
				((Button) view).setText(callsManager.isMuted(call) ? R.string.call_unmute : R.string.call_mute);
			}
			else if (id == R.id.call_dtmf)
			{
				callsManager.dtmf(call, numberInput.getText().toString());
			}
			else if (id == R.id.call_transfer)
			{
				// The same input field feeds both DTMF and the transfer target, parsed here as a
				// SIP URI.
				callsManager.transfer(call, SipUri.parse(numberInput.getText().toString()));
				finish();
			}
		}
		catch (CallException e)
		{
			// A throwing action skips its finish(), so the screen stays open and only this log
			// records the failure.
			Logger.warn("CallActivity error on call " + callId + ": " + e);
		}
	}
}

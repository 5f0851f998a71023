package com.voipswitch.sip;

import com.voipswitch.util.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the SIP SDK's calls-manager base: keeps the current calls and drives the hooks a
 * subclass fills in, also through the public call operations its callers use. Every call that was
 * scheduled or made is finished through onCallEnded.
 */
public abstract class CallsManager {
	private final List<SipCall> calls = new CopyOnWriteArrayList<SipCall>();

	/**
	 * Registration events reach their listeners from the engine itself, so nothing is kept here.
	 */
	protected void start(SipEventListener listener) {
	}

	/** Ends the calls still held. */
	protected void stop() {
		for (SipCall call : calls) {
			onCallEnded(call);
		}
	}

	/** The current calls. */
	public List<SipCall> getCalls() {
		return calls;
	}

	/**
	 * Takes an incoming call, unless the call limit is reached.
	 */
	public void scheduleIncomingCall(SipCall call) throws CallSchedulingException {
		if (calls.size() >= getCallLimit()) {
			throw new CallSchedulingException("call limit " + getCallLimit() + " reached, refusing " + call);
		}
		calls.add(call);
		onIncomingCall(call);
	}

	/**
	 * Makes an outgoing call: created, given its id by makeCall(Call), then announced.
	 */
	public SipCall makeCall(SipUri uri, int contactId, boolean isVideoRequested) throws CallException {
		if (calls.size() >= getCallLimit()) {
			throw new CallException("call limit " + getCallLimit() + " reached");
		}
		SipCall call = createCall(uri, contactId, isVideoRequested);
		calls.add(call);
		try {
			makeCall(call);
		} catch (CallException e) {
			onCallEnded(call);
			throw e;
		}
		onOutgoingCall(call);
		return call;
	}

	/** Answers the ringing call. */
	public void accept(Call call) throws CallException {
		acceptCall(call, true);
	}

	public void reject(Call call) {
		rejectCall(call);
	}

	public void hangup(Call call) throws CallException {
		hangupCall(call);
	}

	public void hold(Call call, boolean hold) throws CallException {
		holdCall(call, hold);
	}

	public void dtmf(Call call, String dtmf) throws CallException {
		sendDtmf(call, dtmf);
	}

	public void refresh(Call call) throws CallException {
		refreshCall(call);
	}

	/** Blind transfer of the call to the address. */
	public void transfer(Call call, SipUri uri) throws CallException {
		transferCall(call, uri);
	}

	/** Attended transfer: joins the call's peer with the consultation call's peer. */
	public void transfer(Call call, Call consultationCall) throws CallException {
		attendedTransfer(call, consultationCall);
	}

	/**
	 * The PSTN call state changed: when a phone call is off hook the SIP calls are put on hold.
	 */
	public void onPhoneStateChanged() {
		if (getPhoneCallState() == 2) {
			for (SipCall call : calls) {
				try {
					holdCall(call, true);
				} catch (CallException e) {
					Logger.warn("CallsManager hold on PSTN call failed: " + e);
				}
			}
		}
	}

	protected void onOutgoingCall(Call call) {
	}

	protected void onIncomingCall(Call call) {
	}

	protected void onCallEnded(SipCall call) {
		calls.remove(call);
	}

	protected abstract int getCallLimit();

	protected abstract SipCall createCall(SipUri uri, int contactId, boolean isVideoRequested);

	protected abstract int makeCall(Call call) throws CallException;

	protected abstract void acceptCall(Call call, boolean accept) throws CallException;

	protected abstract void hangupCall(Call call) throws CallException;

	protected abstract void holdCall(Call call, boolean hold) throws CallException;

	protected abstract void sendDtmf(Call call, String dtmf) throws CallException;

	protected abstract void refreshCall(Call call) throws CallException;

	protected abstract void transferCall(Call call, SipUri uri) throws CallException;

	protected abstract void attendedTransfer(Call call, Call consultationCall) throws CallException;

	protected abstract void rejectCall(Call call);

	protected abstract int getPhoneCallState();

	protected abstract String getCallInfo(Call call);

	protected abstract void toggleMute(Call call);

	protected abstract boolean isMuted(Call call);
}

package com.voipswitch.sip;

/**
 * Stand-in for the SIP SDK's SIP call: a call with a native id and the in-call operations.
 */
public abstract class SipCall extends Call {
	public abstract int getCallId();

	public abstract boolean isAccepted();

	public abstract void accept(boolean accept) throws CallException;

	public abstract void hangup() throws CallException;

	public abstract void hold(boolean hold) throws CallException;

	public abstract void sendDtmf(String dtmf) throws CallException;

	public abstract void refresh() throws CallException;

	public abstract void transfer(SipUri uri) throws CallException;

	public abstract String getInfo();
}

package com.voipswitch.sip;

/**
 * Stand-in for the SIP SDK's call: any call the calls manager holds.
 */
public abstract class Call {
	public abstract SipUri getUri();

	public abstract void toggleMute();

	public abstract boolean isMuted();
}

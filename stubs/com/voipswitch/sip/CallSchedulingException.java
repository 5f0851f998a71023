package com.voipswitch.sip;

/**
 * Stand-in for the SIP SDK's refusal of an incoming call (for example over the call limit).
 */
public class CallSchedulingException extends Exception {
	public CallSchedulingException(String message) {
		super(message);
	}
}

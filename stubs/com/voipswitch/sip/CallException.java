package com.voipswitch.sip;

/**
 * Stand-in for the SIP SDK's call failure.
 */
public class CallException extends Exception {
	public CallException(String message) {
		super(message);
	}

	public CallException(Throwable cause) {
		super(cause);
	}
}

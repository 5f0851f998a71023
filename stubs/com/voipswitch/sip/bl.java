package com.voipswitch.sip;

/**
 * Stand-in for the SIP SDK's engine error (obfuscated name).
 */
public class bl extends Exception {
	public bl(String message) {
		super(message);
	}
}

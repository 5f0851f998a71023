package com.voipswitch.sip;

/**
 * Stand-in for the SIP SDK's registration listener, told by the engine ({@link bj}).
 */
public interface SipEventListener {
	void onRegistrationChanged(SipRegistration registration);

	void onSipResponse(int responseCode, int statusGroup, String reason);

	void onRegistered();

	void onUnregistered();

	void onRegistrationError();
}

package com.voipswitch.sip;

/**
 * Stand-in for the SIP SDK's registration record: the account and whether it is registered.
 */
public final class SipRegistration {
	private final String account;
	private final boolean registered;

	public SipRegistration(String account, boolean registered) {
		this.account = account;
		this.registered = registered;
	}

	@Override
	public String toString() {
		return account + (registered ? " registered" : " unregistered");
	}
}

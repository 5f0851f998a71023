package com.voipswitch.sip;

/**
 * Stand-in for the SIP SDK's balance/session listener (obfuscated name).
 */
public interface bm {
	/**
	 * The balance text the server reported.
	 */
	void a(String balance);

	void a(bk event);
}

/*
 * Keeps the bj given at construction and implements the methodless SipService.
 */
package dramero.app.services.sip;

import com.voipswitch.sip.bj;

public class SipServiceImpl implements SipService {
	private final bj sip;

	public SipServiceImpl(bj sip) {
		this.sip = sip;
	}
}

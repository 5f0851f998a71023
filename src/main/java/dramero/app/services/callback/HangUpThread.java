/*
 * Sends the hang-up request for the current session, stops and drops the poller, and tells
 * listeners onCallHangUp. Without a session it reports onCallError(null).
 */
package dramero.app.services.callback;

import com.voipswitch.util.c;

import java.net.URL;

final class HangUpThread extends Thread {
	final CallbackClient owner;
	
	HangUpThread(CallbackClient owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		URL url = owner.buildHangUpUrl(); 
		if(url != null) {
			CallbackResponse rs = CallbackClient.fetchResponse(url);
			c.c("Callback: HangUp: "+rs);
			if(owner.statusPoller != null) {
				owner.statusPoller.stop();
			}
			// guid is kept, so a later startCall with the same credentials reuses the session
			// through the connect request.
			owner.statusPoller = null;
			c.a("Callback: onCallHangUp");
			for(CallbackListener l:owner.listeners) {
				l.onCallHangUp();
			}
		} else {
			c.a("Callback: onCallError");
			if(owner.statusPoller != null) {
				owner.statusPoller.stop();
			}
			for(CallbackListener l:owner.listeners) {
				l.onCallError(null);
			}
		}
	}
}

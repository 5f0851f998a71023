/*
 * Sends the end request for the current session, then clears guid, stops the poller and tells
 * listeners onCallEnd. Without a session it reports onCallError(null) instead.
 */
package dramero.app.services.callback;

import com.voipswitch.util.c;

import java.net.URL;

final class EndCallThread extends Thread {
	final CallbackClient owner;
	
	EndCallThread(CallbackClient owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		URL url = owner.buildEndUrl(); 
		if(url != null) {
			CallbackResponse rs = CallbackClient.fetchResponse(url);
			c.c("Callback: End: "+rs);
			// The reply is not checked: guid is cleared and onCallEnd is sent even when rs is
			// null.
			owner.guid = null;
			c.a("Callback: onCallEnd");
			//stop checker:
			if(owner.statusPoller != null) {
				owner.statusPoller.stop();
			}
			for(CallbackListener l:owner.listeners) {
				l.onCallEnd();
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

/*
 * Polls the callback service for the current call's status every 500 ms while running is set, and
 * passes each reply's message to listeners. It stops when stop() is called, after a failed
 * request, or once the session is ended through endCall for a login or hang-up code.
 */
package dramero.app.services.callback;

import com.voipswitch.util.c;

import java.net.URL;

final class StatusPoller implements Runnable {
	final CallbackClient owner;
	
	StatusPoller(CallbackClient owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Volatile because stop() is called from other threads. run() sets it to true, so a stop()
	 * that comes before run() starts has no effect.
	 */
	private volatile boolean running = false;
	
	@Override
	public final void run() {
		running = true;
		while(true) {
			try {
				// The flag is checked only after each sleep, so a stop takes up to 500 ms to end
				// the loop, and an interrupt only cuts one sleep short.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				c.b(e);
			}
			if(!running) {
				break;
			}
			URL url = owner.buildStatusUrl();
			if(url != null) {
				CallbackResponse rs = CallbackClient.fetchResponse(url);
				c.c("Callback: getStatus: "+rs);
				if(rs != null) {
					switch(rs.code) {
						// Session-ended replies are ignored and polling goes on.
						case CallbackResponse.CODE_SESSION_ENDED:
							break;
						case CallbackResponse.CODE_LOGIN_INCORRECT:
						case CallbackResponse.CODE_HANG_UP:
							String message = CallbackMessages.getMessage(rs.code);
							c.a("Callback: onStatusChanged: code="+rs.code+" message="+message);
							for(CallbackListener l:owner.listeners) {
								l.onStatusChanged(message);
							}
							// Starts EndCallThread, which stops this poller if it is still the
							// current one.
							owner.endCall();
							break;
						case CallbackResponse.CODE_CLIENTS_CONNECTED:
						case CallbackResponse.CODE_INSUFFICIENT_FUNDS:
						case CallbackResponse.CODE_NO_ANSWER:
						case CallbackResponse.CODE_BUSY:
						case CallbackResponse.CODE_CALL_REJECTED:
						case CallbackResponse.CODE_CALL_ENDED_BECAUSE_OF_INSUFFICIENT_FUNDS:
						// Codes without their own case land here with the listed ones, so every
						// other reply becomes an onStatusChanged message.
						default:
							message = CallbackMessages.getMessage(rs.code);
							c.a("Callback: onStatusChanged: code="+rs.code+" message="+message);
							for(CallbackListener l:owner.listeners) {
								l.onStatusChanged(message);
							}
							break;
					}
				} else {
					c.e("Callback: StatusChecker: unexpected thread exit: rs==null");
					// Clearing the flag ends the loop after the next sleep.
					running = false;
					c.a("Callback: onCallError");
					if(owner.statusPoller != null) {
						owner.statusPoller.stop();
					}
					for(CallbackListener l:owner.listeners) {
						l.onCallError(null);
					}
				}
			} else {
				c.e("Callback: StatusChecker: unexpected thread exit: url==null");
				running = false;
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
	
	public final void stop() {
		running = false;
	}
}

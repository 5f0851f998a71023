/*
 * Runs one startCall: it chooses between reusing the session and logging in, sends that request,
 * and on success starts a StatusPoller for the call. It logs in when there is no guid, or when the
 * login or password differs from the one stored on the client.
 */
package dramero.app.services.callback;

import com.voipswitch.util.c;

import java.net.URL;

final class StartCallThread extends Thread {
	final CallbackClient owner;
	final String login;
	final String password;
	final String srcNumber;
	final String dstNumber;
	final int type;
	
	StartCallThread(CallbackClient owner, String login, String password, String
			srcNumber, String dstNumber, int type) {
		super();
		this.owner = owner;
		this.login = login;
		this.password = password;
		this.srcNumber = srcNumber;
		this.dstNumber = dstNumber;
		this.type = type;
	}

	@Override
	public final void run() {
		boolean requiresLogin = false;
		// Null stored credentials force a login. With the same login and a new password,
		// requiresLogin is still set and the new password is stored.
		if(owner.login == null || !owner.login.equals(login)) {
			requiresLogin = true;
			owner.login = login;
		}
		if(owner.password == null || !owner.password.equals(password)) {
			requiresLogin = true;
			owner.password = password;
		}
		
		URL url = null; 
		if(owner.guid != null && requiresLogin == false) {
			url = owner.buildConnectUrl(srcNumber, dstNumber, type);
		} else {
			// buildLoginUrl yields null while a guid exists, so the old session is ended first by
			// calling run() directly on this thread. This also sends onCallEnd to listeners.
			if(owner.guid != null) {
				new EndCallThread(owner).run();
			}
			url = owner.buildLoginUrl(login, password, srcNumber, dstNumber, type);
		}
		
		if(url != null) {
			CallbackResponse rs = CallbackClient.fetchResponse(url);
			c.c("Callback: Call: "+rs);
			if(rs != null) {
				// A guid already held is kept. After a login it comes from the reply, and it stays
				// null if the reply had none.
				if(owner.guid == null) {
					owner.guid = rs.guid; 
				}
				// Only these two codes count as a started call. Any other code is translated by
				// CallbackMessages and reported through onCallError.
				if(rs.code == CallbackResponse.CODE_LOGIN_SUCCESS ||
						rs.code == CallbackResponse.CODE_OK) {
					c.a("Callback: onCallStarted");
					for(CallbackListener l:owner.listeners) {
						l.onCallStarted();
					}
					//start checker, stopping the one of an earlier call:
					if(owner.statusPoller != null) {
						owner.statusPoller.stop();
					}
					// The poller runs on its own thread and sleeps 500 ms before its first status
					// request.
					owner.statusPoller = new StatusPoller(owner);
					new Thread(owner.statusPoller).start();
				} else {
					String message = CallbackMessages.getMessage(rs.code);
					c.a("Callback: onCallError");
					if(owner.statusPoller != null) {
						owner.statusPoller.stop();
					}
					for(CallbackListener l:owner.listeners) {
						l.onCallError(message);
					}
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

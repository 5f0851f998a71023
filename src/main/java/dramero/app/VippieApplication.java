/*
 * Sets up process-wide state when the application starts: the static instance, the context in
 * ContextHolder, and one database shared by the messaging store and the call log. It then starts
 * the XMPP accounts service and SipService. Static getters hand these out, and getMessagingEngine,
 * getMessageManager and getCallLog read instance, so they work only after onCreate has run.
 */
package dramero.app;

import android.app.Application;
import android.content.Intent;

import com.voipswitch.messaging.MessageManager;
import com.voipswitch.messaging.MessagingEngine;
import com.voipswitch.sip.bj;
import com.voipswitch.util.Logger;

import java.util.Date;

import dramero.app.messages.ChatMessage;
import dramero.app.service.SipService;
import dramero.app.service.xmpp.AccountManager;
import dramero.app.service.xmpp.XmppException;
import dramero.app.service.xmpp.XmppMessage;
import dramero.app.service.xmpp.core.XmppAccountManager;
import dramero.app.sip.SipManager;

/**
 * The application: holds the SIP engine, the messaging store and the call log, and starts the
 * XMPP and SIP services.
 */
public class VippieApplication extends Application {
	private static VippieApplication instance;

	private bj sip;
	private MessagingEngine messagingEngine;
	private CallLog callLog;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Must come before both getDatabase calls, which open the database for whatever context
		// ContextHolder returns.
		ContextHolder.setContext(getApplicationContext());
		sip = new bj(this);
		messagingEngine = new MessagingEngine(DatabaseProvider.getDatabase());
		callLog = new CallLog(DatabaseProvider.getDatabase());
		getXmppManager().startService(this);
		startService(new Intent(this, SipService.class));
	}

	public static VippieApplication getInstance() {
		return instance;
	}

	public bj getSip() {
		return sip;
	}

	public static SipManager getSipManager() {
		return SipManager.getInstance();
	}

	public static AccountManager getXmppManager() {
		return XmppAccountManager.getInstance();
	}

	public static MessagingEngine getMessagingEngine() {
		return instance.messagingEngine;
	}

	public static MessageManager getMessageManager() {
		return instance.messagingEngine;
	}

	public static CallLog getCallLog() {
		return instance.callLog;
	}

	/**
	 * Stores the outgoing chat message and sends it through the XMPP account with the given id.
	 */
	public void sendMessage(String jid, String text, long accountId) {
		final XmppMessage message = new XmppMessage(jid, text);
		// Stored before sending, with id -1, thread -1, and type and status 1 (outgoing), so the
		// row stays even when the send below throws and is only logged.
		messagingEngine.addMessage(new ChatMessage(-1, 1, jid, text, new Date(), 1, -1L));
		try {
			getXmppManager().sendMessage(message, accountId);
		} catch (XmppException e) {
			Logger.error(e);
		}
	}
}

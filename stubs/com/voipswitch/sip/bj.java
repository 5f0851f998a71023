package com.voipswitch.sip;

import android.content.Context;
import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the SIP SDK's engine (obfuscated name): holds the stack state, the registration and
 * the calls, tells registration listeners and answers balance requests. There is no network: a
 * call's far end is only its address, and incoming calls are offered by {@link #incomingCall}. The
 * registered account is registered again when the stack starts, until it is unregistered.
 */
public class bj {
	/** Call states: dialling out, ringing in, talking, on hold. */
	public static final int CALL_OUTGOING = 1;
	public static final int CALL_INCOMING = 2;
	public static final int CALL_ACTIVE = 3;
	public static final int CALL_HELD = 4;

	private final CopyOnWriteArraySet<SipEventListener> listeners = new CopyOnWriteArraySet<SipEventListener>();
	private final CopyOnWriteArraySet<bm> balanceListeners = new CopyOnWriteArraySet<bm>();
	private final Map<Integer, Session> calls = new ConcurrentHashMap<Integer, Session>();
	private final Context context;
	private volatile boolean running;
	private volatile String account;
	private volatile String balance;
	private volatile String[] credentials;
	private int nextCallId;

	/** The context sends the engine's broadcasts. */
	public bj(Context context) {
		this.context = context;
	}

	private static final class Session {
		final String peer;
		final boolean outgoing;
		int state;
		boolean muted;
		final StringBuilder dtmf = new StringBuilder();
		int messages;

		Session(String peer, boolean outgoing) {
			this.peer = peer;
			this.outgoing = outgoing;
			this.state = outgoing ? CALL_OUTGOING : CALL_INCOMING;
		}
	}

	public void addListener(SipEventListener listener) {
		listeners.add(listener);
	}

	public void removeListener(SipEventListener listener) {
		listeners.remove(listener);
	}

	/** Adds a balance listener. */
	public void a(bm listener) {
		balanceListeners.add(listener);
	}

	/** Removes a balance listener. */
	public void b(bm listener) {
		balanceListeners.remove(listener);
	}

	/**
	 * Asks the server for the balance of the registered account; the answer goes to the balance
	 * listeners.
	 */
	public void d() throws bl {
		if (account == null) {
			throw new bl("balance request: not registered");
		}
		for (bm listener : balanceListeners) {
			listener.a(balance);
		}
	}

	/** The balance text the server holds for the account (none until set). */
	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void start() {
		running = true;
		String[] saved = credentials;
		if (saved != null) {
			register(saved[0], saved[1], saved[2], Integer.parseInt(saved[3]));
		}
	}

	/** Stops the stack: calls are dropped and the account is unregistered until the next start. */
	public void stop() {
		running = false;
		calls.clear();
		dropRegistration();
	}

	/** 0 stopped, 1 running, 2 registered. */
	public int getState() {
		return account != null ? 2 : running ? 1 : 0;
	}

	/** The registered account as user@server, or null. */
	public String getAccount() {
		return account;
	}

	public void register(String username, String password, String server, int port) {
		account = username + "@" + server;
		credentials = new String[] { username, password, server, String.valueOf(port) };
		for (SipEventListener listener : listeners) {
			listener.onRegistrationChanged(new SipRegistration(account, true));
			listener.onSipResponse(200, 2, "OK");
			listener.onRegistered();
		}
	}

	/** Unregisters the account; the next start does not register it again. */
	public void unregister() {
		credentials = null;
		dropRegistration();
	}

	private void dropRegistration() {
		if (account == null) {
			return;
		}
		SipRegistration registration = new SipRegistration(account, false);
		account = null;
		for (SipEventListener listener : listeners) {
			listener.onRegistrationChanged(registration);
			listener.onUnregistered();
		}
	}

	/** Dials the number from the registered account and returns the new call's id. */
	public synchronized int makeCall(String number) throws bl {
		if (account == null) {
			throw new bl("make call: not registered");
		}
		calls.put(nextCallId, new Session(number, true));
		return nextCallId++;
	}

	/**
	 * The network side: a call from the peer reaches the registered account and is announced to
	 * the app's incoming-call receiver; returns its id.
	 */
	public synchronized int incomingCall(String peer) {
		calls.put(nextCallId, new Session(peer, false));
		context.sendBroadcast(new Intent().setClassName(context, "dramero.app.sip.SipCallsManager$IncommingCallReceiver")
				.putExtra("EXTRA_CALL_ID", nextCallId).putExtra("EXTRA_URI", "sip:" + peer)
				.putExtra("EXTRA_IS_VIDEO_CALL_REQUESTED", false));
		return nextCallId++;
	}

	/** The peer of the call, or null when there is no such call. */
	public String getPeer(int callId) {
		Session session = calls.get(callId);
		return session == null ? null : session.peer;
	}

	/** Id of the newest call with the peer in the given direction, or -1. */
	public int findCall(String peer, boolean outgoing) {
		int found = -1;
		for (Map.Entry<Integer, Session> entry : calls.entrySet()) {
			if (entry.getValue().peer.equals(peer) && entry.getValue().outgoing == outgoing) {
				found = Math.max(found, entry.getKey());
			}
		}
		return found;
	}

	public void accept(int callId) throws bl {
		Session session = ringing(callId);
		session.state = CALL_ACTIVE;
	}

	public void reject(int callId) throws bl {
		ringing(callId);
		calls.remove(callId);
	}

	public void hangUp(int callId) throws bl {
		call(callId);
		calls.remove(callId);
	}

	public void hold(int callId, boolean hold) throws bl {
		Session session = call(callId);
		session.state = hold ? CALL_HELD : CALL_ACTIVE;
	}

	public void mute(int callId, boolean mute) throws bl {
		call(callId).muted = mute;
	}

	public void dtmf(int callId, String digits) throws bl {
		call(callId).dtmf.append(digits);
	}

	public void sendMessage(int callId, String text) throws bl {
		call(callId).messages++;
	}

	/** Re-offers the call's session; the call stays as it is. */
	public void refresh(int callId) throws bl {
		call(callId);
	}

	/** Blind transfer: the peer is sent on to the target and the call leaves this engine. */
	public void transfer(int callId, String target) throws bl {
		call(callId);
		calls.remove(callId);
	}

	/** Attended transfer: the two peers are joined and both calls leave this engine. */
	public void transfer(int callId, int consultationCallId) throws bl {
		call(callId);
		call(consultationCallId);
		calls.remove(callId);
		calls.remove(consultationCallId);
	}

	/** Audio level of the call: no media flows while it is held or muted, or when it is gone. */
	public float getLevel(int callId) {
		Session session = calls.get(callId);
		return session == null || session.muted || session.state == CALL_HELD ? 0f : 1f;
	}

	/** A line about the call, or null when there is no such call. */
	public String getInfo(int callId) {
		Session session = calls.get(callId);
		if (session == null) {
			return null;
		}
		return "call " + callId + " " + session.peer + " state=" + session.state + (session.muted ? " muted" : "")
				+ " dtmf=" + session.dtmf + " messages=" + session.messages;
	}

	private Session call(int callId) throws bl {
		Session session = calls.get(callId);
		if (session == null) {
			throw new bl("no call " + callId);
		}
		return session;
	}

	private Session ringing(int callId) throws bl {
		Session session = call(callId);
		if (session.state != CALL_INCOMING) {
			throw new bl("call " + callId + " is not ringing");
		}
		return session;
	}
}

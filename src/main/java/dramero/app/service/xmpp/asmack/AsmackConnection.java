/*
 * Connects to an XMPP server through Smack and serves the XmppClient operations over that one
 * connection. register stores the settings and builds an XMPPConnection with SASL on, reconnection
 * off and no initial presence. It then attaches the message, subscription and vCard-update packet
 * listeners, and openSession connects and logs in, attaching the state listener in between. A lock
 * guards the connecting flag and the connection reference, and each send or query takes the lock
 * and calls checkConnected first, so it fails at once instead of using a half-open or closed
 * connection. disconnect detaches all listeners before closing and drops the connection, while
 * logout closes with them still attached.
 */
package dramero.app.service.xmpp.asmack;

import java.io.IOException;
import java.util.Collection;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.packet.VCard;

import com.voipswitch.util.Logger;

import dramero.app.service.xmpp.XmppContact;
import dramero.app.service.xmpp.XmppMessage;
import dramero.app.service.xmpp.XmppRoster;
import dramero.app.service.xmpp.XmppError;
import dramero.app.service.xmpp.XmppException;
import dramero.app.service.xmpp.XmppVCard;
import dramero.app.service.xmpp.connection.XmppClient;
import dramero.app.util.StringUtil;

public class AsmackConnection extends XmppClient {
	private static ConnectionHelper connectionHelper = new ConnectionHelper();
	private final ConnectionStateListener connectionListener = new ConnectionStateListener(
			this);
	private final Object lock = new Object();
	private final MessageListener messageListener = new MessageListener(this);
	private final SubscriptionListener subscriptionListener = new SubscriptionListener(
			this);
	private XMPPConnection connection;
	/**
	 * True from the start of register until openSession succeeds or failConnect runs. While it is
	 * true, isConnected reports false, so a second register is rejected and the senders refuse to
	 * send.
	 */
	private boolean connecting; // should be accessed under the lock
	private int port;
	private String password;
	private boolean secure;
	private Heartbeat heartbeat;
	private Pinger pinger;
	private String serviceName;
	private String resource;
	/**
	 * Sees only presences carrying the vcard-temp:x:update extension, because of the filter it is
	 * given in register.
	 */
	private PacketListener presenceListener = new VCardUpdateListener(this);
	String host;
	String username;

	@Override
	public final void register(String host, int port, String serviceName,
			String username, String password, String resource, boolean secure) throws XmppException {
		// Checking and setting connecting under one lock keeps two concurrent register calls from
		// both going ahead. The second call gets XmppError(1) while a connect is running, and a
		// session that is already logged in gets XmppError(6).
		synchronized (this.lock) {
			if (this.connecting) {
				throw new XmppException(new XmppError(1));
			}
			if (this.isConnected()) {
				throw new XmppException(new XmppError(6));
			}
			connecting = true;
		}

		// createConnection, openSession and login read these fields, so they must be set before
		// the connection is built.
		this.host = host;
		this.port = port;
		this.serviceName = serviceName;
		this.username = username;
		this.password = password;
		this.resource = resource;
		this.secure = secure;

		this.connection = this.createConnection();
		this.connection.addPacketListener(messageListener,
				MessageListener.createFilter());
		this.connection.addPacketListener(subscriptionListener,
				SubscriptionListener.createFilter());
		// The provider is registered with ProviderManager before the listener is attached, so that
		// x elements in the vcard-temp:x:update namespace arrive parsed and VCardUpdateListener
		// can read them as a VCardUpdateExtension.
		ProviderManager.getInstance().addExtensionProvider("x",
				"vcard-temp:x:update", new VCardUpdateProvider());
		this.connection.addPacketListener(this.presenceListener,
				new PacketExtensionFilter("x", "vcard-temp:x:update"));
		// All packet listeners are in place before connecting, so stanzas that arrive right after
		// login are already routed.
		this.openSession();
	}

	/**
	 * Only acts when no connect is in progress and the session is logged in. It disconnects the
	 * connection with its listeners still attached, so the close reaches the client's listeners.
	 */
	@Override
	public final void logout() throws XmppException {
		if (!this.connecting && this.isConnected()) {
			this.connection.disconnect();
		}
	}

	private XMPPConnection createConnection() {
		Logger.debug(String.format("XMPP asmack - creating connection: %s:%s",
				this.host, this.port));
		ConnectionConfiguration config = null;
		// When the service name is empty, the two-argument constructor is used; otherwise the XMPP
		// domain is given separately from the host.
		if (StringUtil.isEmpty(this.serviceName)) {
			config = new ConnectionConfiguration(this.host, this.port);
		} else {
			config = new ConnectionConfiguration(this.host, this.port,
					this.serviceName);
		}
		config.setSASLAuthenticationEnabled(true);
		// With reconnection off, a dropped link is reported through connectionClosedOnError and
		// stays closed. No presence is sent at login, so the first presence comes from
		// sendPresence.
		config.setReconnectionAllowed(false);
		config.setSendPresence(false);
		XMPPConnection result = new XMPPConnection(config);
		return result;
	}

	/**
	 * Runs connect and then login, and each failure goes through failConnect, which clears
	 * connecting and throws. The method therefore either ends with a logged-in session and
	 * connecting false, or it throws.
	 */
	private void openSession() throws XmppException {

		try {
			Logger.debug(String.format(
					"XMPP asmack - connecting: %s@%s:%d service: %s",
					this.username, this.host, this.port, this.serviceName));
			this.connection.connect();
			// The state listener is attached only after a successful connect, so a failed connect
			// is reported only through the thrown XmppException.
			this.connection.addConnectionListener(this.connectionListener);
		} catch (XMPPException ex) {
			Logger.warn(String.format("XMPP asmack - exception: %s", ex));
			// An IOException cause or an XMPP error code of 408 gives code 2, and anything else
			// gives 3. For example, a socket failure wrapped as an IOException yields 2.
			int errCode = 3;
			Throwable cause = ex.getCause();
			if (cause != null && cause instanceof IOException) {
				errCode = 2;
			} else {
				XMPPError error = ex.getXMPPError();
				if (error != null) {
					switch (error.getCode()) {
					case 408:
						errCode = 2;
						break;
					default:
						break;
					}
				}
			}
			failConnect(errCode, ex);
		}
		try {
			this.login();
		} catch (XMPPException ex) {
			// A login failure whose message starts with this text gets the same code 2 as the
			// IOException and 408 cases above; other XMPPExceptions from login give 4.
			if (ex.getMessage().startsWith("No response from the server")) {
				failConnect(2, ex);
				return;
			}
			Logger.warn(String.format("XMPP asmack - exception: %s", ex));
			failConnect(4, ex);
			return;
		} catch (IllegalStateException ex) {
			Logger.warn(String.format("XMPP asmack - exception: %s", ex));
			failConnect(6, ex);
		}
		Logger.debug(String.format("XMPP asmack - connected: %s@%s", this.username,
				this.host));

		// connecting is cleared only after login, so isConnected stays false for the whole
		// handshake.
		synchronized (this.lock) {
			connecting = false;
		}
	}

	protected final XMPPConnection getConnection() {
		return this.connection;
	}

	protected void login() throws XMPPException {
		Logger.debug(String.format("XMPP asmack - sending credentials: %s@%s",
				this.username, this.host));
		// The resource is a random integer from 0 to 999 sent as text. For example, Math.random()
		// of 0.4271 gives 427.1, which the cast turns into 427, sent as "427".
		this.connection.login(this.username, this.password, Integer
				.toString((int) (1000.0 * Math.random())));
	}

	/**
	 * Always throws, which is what stops openSession after a failure. Clearing connecting first
	 * lets a later register try again.
	 */
	private void failConnect(int errCode, Exception ex) throws XmppException {
		Logger.logException(ex);
		synchronized (this.lock) {
			connecting = false;
		}
		throw new XmppException(new XmppError(errCode));
	}

	@Override
	public final void disconnect() {
		// Runs entirely under the lock, so no sender can use the connection while it is torn down.
		// A null connection means nothing was registered or it was already disconnected.
		synchronized (this.lock) {
			if (this.connection != null) {
				Logger.debug(String.format(
						"XMPP asmack - connection closing: %s@%s connecting: %b",
						this.username, this.host, this.connecting));
				if (this.heartbeat != null) {
					this.heartbeat.cancel();
				}
				if (this.pinger != null) {
					this.pinger.stop();
				}
				// The listeners are removed before closing, so unlike logout this close sends no
				// connectionClosed callback to the client's listeners.
				this.connection.removePacketListener(this.messageListener);
				this.connection.removePacketListener(this.subscriptionListener);
				this.connection.removePacketListener(this.presenceListener);
				this.connection.removeConnectionListener(this.connectionListener);
				// A failure while closing is logged and swallowed, so connection is still set to
				// null and a later register starts fresh.
				try {
					this.connection.disconnect();
					Logger.debug(String.format(
							"XMPP asmack - connection closed: %s@%s",
							this.username, this.host));
				} catch (Exception ex) {
					Logger.logException(ex);
				}
				this.connection = null;
			} else {
				Logger.debug("XMPP asmack - connection close ignored - not connected");
			}
		}
	}

	@Override
	public final boolean isConnected() {
		boolean result = false;
		synchronized (this.lock) {
			// Needs both a live socket and authentication, and gives false while a connect is
			// still running even if Smack already reports connected.
			if (this.connection != null && !this.connecting) {
				result = this.connection.isConnected()
						&& this.connection.isAuthenticated();
			}
		}
		return result;
	}

	@Override
	public final void sendPresence(int status, String description)
			throws XmppException {
		Presence presence = new Presence(Presence.Type.available);
		Presence.Type presType = Presence.Type.available;
		Presence.Mode presMode = Presence.Mode.available;
		// Status -1 and 7 give an unavailable presence with no mode, and 2 to 6 map to the modes
		// available, away, chat, dnd and xa. Any other value keeps the available type and
		// available mode.
		switch (status) {
		case -1:
		case 7:
			presType = Presence.Type.unavailable;
			presMode = null;
			break;
		case 2:
			presMode = Presence.Mode.available;
			break;
		case 3:
			presMode = Presence.Mode.away;
			break;
		case 4:
			presMode = Presence.Mode.chat;
			break;
		case 5:
			presMode = Presence.Mode.dnd;
			break;
		case 6:
			presMode = Presence.Mode.xa;
			break;
		}
		presence.setType(presType);
		presence.setMode(presMode);
		if (description != null) {
			presence.setStatus(description);
		}
		presence.setPriority(0);
		synchronized (this.lock) {
			this.checkConnected();
			// From is set to the full JID that the server bound at login.
			presence.setFrom(this.connection.getUser());
			Logger.debug(String.format("XMPP asmack - sending presence: %s", presence));
			this.connection.sendPacket(presence);
		}
	}

	@Override
	public final void requestSubscription(String user) throws XmppException {
		Presence subscribe = new Presence(Presence.Type.subscribe);
		subscribe.setTo(user);
		Logger.debug(String.format("XMPP asmack - sending subscription request to: %s",
				user));
		synchronized (this.lock) {
			this.checkConnected();
			this.connection.sendPacket(subscribe);
		}
	}

	@Override
	public final XmppRoster retrieveRoster() throws XmppException {
		AsmackRoster rosterResult = null;
		synchronized (this.lock) {
			this.checkConnected();
			// Builds a new AsmackRoster from the current entries. The wrapper also registers its
			// own listener on the same Smack Roster, so later changes reach it.
			Roster r = this.connection.getRoster();
			Collection<RosterEntry> entries = r.getEntries();
			rosterResult = new AsmackRoster(r);
			for (RosterEntry entry : entries) {
				rosterResult.addEntry(new AsmackContact(entry));
			}
		}
		return rosterResult;
	}

	@Override
	public final XmppVCard getVcard(String jid) throws XmppException {
		synchronized (this.lock) {
			this.checkConnected();
			// vCard.load waits for the server's reply while the lock is held, so other calls on
			// this client wait too. Any XMPPException becomes XmppError(0).
			VCard vCard = new VCard();
			XmppVCard res = null;
			try {
				vCard.load(this.connection, jid);
				res = new AsmackVCard(vCard);
			} catch (XMPPException e) {
				Logger.logException(e);
				throw new XmppException(new XmppError(0));
			}
			return res;
		}
	}

	@Override
	public final void sendMessage(XmppMessage msg) throws XmppException {
		synchronized (this.lock) {
			this.checkConnected();
			Message m = new Message(msg.getFrom(), Message.Type.chat);
			m.setBody(msg.getBody());
			this.connection.sendPacket(m);
		}
	}

	/**
	 * Called by the senders with the lock already held; the nested synchronized in isConnected
	 * works because Java monitors are reentrant.
	 */
	private void checkConnected() throws XmppException {
		if (!this.isConnected()) {
			throw new XmppException(new XmppError(7));
		}
	}

	@Override
	public final void addContact(XmppContact contact) throws XmppException {
		synchronized (this.lock) {
			this.checkConnected();
			try {
				// Adds the bare JID with the contact's nick and no groups.
				this.connection.getRoster().createEntry(
						contact.getUri().getBareJid(), contact.getNick(), null);
			} catch (XMPPException e) {
				Logger.logError(e);
				throw new XmppException(new XmppError(0));
			}
		}
	}

	@Override
	public final void deleteContact(XmppContact contact) throws XmppException {
		synchronized (this.lock) {
			this.checkConnected();
			try {
				Roster roster = this.connection.getRoster();
				Collection<RosterEntry> entries = roster.getEntries();

				RosterEntry selectedEntry = null;
				for (RosterEntry entry : entries) {
					// The first entry whose user equals the contact's bare JID is removed. When
					// nothing matches, the thrown XmppException is not an XMPPException, so the
					// catch below lets code 11 through unchanged.
					if (entry.getUser().equals(contact.getUri().getBareJid())) {
						selectedEntry = entry;
						break;
					}
				}

				if (selectedEntry == null) {
					throw new XmppException(new XmppError(11));
				}
				roster.removeEntry(selectedEntry);
			} catch (XMPPException e) {
				Logger.logError(e);
				throw new XmppException(new XmppError(0));
			}
		}
	}

}

/*
 * Shared harness for the XMPP tests. Subclasses call startProsody in their @BeforeClass, which
 * starts one server per class and registers each user with password "secret"; stopProsody ends it
 * after the class. Before each test, a new XmppService is created and a recorder is added to the
 * app's XMPP manager. The recorder turns hub callbacks into text events, which await consumes.
 * waitFor polls a condition, query reads single values, and connect and peer give the app side and
 * the plain Smack side.
 */
package dramero.app.service.xmpp;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.Cursor;

import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import dramero.app.DatabaseProvider;
import dramero.app.VippieApplication;
import dramero.app.service.hub.HubEventAdapter;
import dramero.app.service.xmpp.core.ConnectionState;
import dramero.app.service.xmpp.core.XmppService;

/**
 * Runs XmppService against a prosody of the test class and records the hub events as text.
 */
public abstract class XmppTestBase {
	/**
	 * Static, so one server is shared by every test in a class.
	 */
	protected static Prosody prosody;

	protected ServiceController<XmppService> service;
	protected AccountManager manager;
	/**
	 * JUnit creates a new instance for each test, so every test starts with an empty queue;
	 * callbacks may add to it from other threads while await drains it.
	 */
	protected final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<String>();

	private final HubEventAdapter recorder = new HubEventAdapter() {
		@Override
		public void onConnectionStateChanged(XmppAccount account, ConnectionState state, XmppError error) {
			// Produces "state NAME" or "state NAME code"; for example, CONNECTION_ERROR with code
			// 4 becomes "state CONNECTION_ERROR 4".
			events.add("state " + state + (error == null ? "" : " " + error.getCode()));
		}

		@Override
		public void onPresenceSent(XmppAccount account, int type, String text) {
			// Empty text still leaves a trailing space, as in "presence 2 "; matching by prefix
			// hides that.
			events.add("presence " + type + " " + text);
		}

		@Override
		public void onPresenceChanged(XmppPresence presence) {
			events.add("contact presence " + presence.getUser() + " " + presence.getStatus());
		}

		@Override
		public void onRosterStored() {
			events.add("roster stored");
		}

		@Override
		public void onContactAdded() {
			events.add("contact added");
		}

		@Override
		public void onContactDeleted() {
			events.add("contact deleted");
		}

		@Override
		public void onReconnected() {
			events.add("reconnected");
		}
	};

	protected static void startProsody(String... users) throws Exception {
		prosody = new Prosody();
		prosody.start();
		for (String user : users) {
			prosody.register(user, "secret");
		}
	}

	@AfterClass
	public static void stopProsody() throws Exception {
		prosody.stop();
	}

	@Before
	public void startService() {
		service = Robolectric.buildService(XmppService.class).create();
		// The manager comes from the application, not from this service instance, so the recorder
		// is removed again in stopService.
		manager = VippieApplication.getXmppManager();
		manager.addListener(recorder);
	}

	@After
	public void stopService() {
		manager.removeListener(recorder);
		service.destroy();
	}

	/** Waits for an event starting with the text; returns it. Earlier events are dropped. */
	protected String await(String text) throws InterruptedException {
		// One 15 s budget for the whole call, not per event. Each poll gets what is left, and a
		// remainder of zero or less makes poll return null at once.
		long end = System.currentTimeMillis() + 15000;
		String event;
		while ((event = events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
			if (event.startsWith(text)) {
				return event;
			}
		}
		// fail throws, so the null return is never reached.
		fail("no event: " + text);
		return null;
	}

	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 150 checks 100 ms apart, about 15 s, then one last check that has to pass.
		for (int i = 0; i < 150 && !condition.call(); i++) {
			Thread.sleep(100);
		}
		assertTrue(condition.call());
	}

	/** The first column of the first row, or null. */
	protected static String query(String sql, String... args) {
		Cursor cursor = DatabaseProvider.getDatabase().rawQuery(sql, args);
		try {
			// Null when there are no rows; getString also gives null for a SQL NULL value.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/** Adds an account of the prosody and waits until it is connected and its roster stored. */
	protected XmppAccount connect(String user) throws Exception {
		XmppAccount account = prosody.account(user, "secret");
		assertTrue(manager.addAccount(account));
		// Any earlier events, such as CONNECTING, are dropped by await on the way to these
		// matches.
		await("state CONNECTED");
		await("roster stored");
		return account;
	}

	/** A plain Smack session of a user: the peer on the other side. */
	protected static XMPPConnection peer(String user) throws Exception {
		// Connects straight to the test server's loopback host and port while using the
		// "localhost" domain, logging in with password "secret" and resource "peer".
		ConnectionConfiguration config = new ConnectionConfiguration(prosody.getHost(), prosody.getPort(), Prosody.DOMAIN);
		config.setSASLAuthenticationEnabled(true);
		XMPPConnection connection = new XMPPConnection(config);
		connection.connect();
		connection.login(user, "secret", "peer");
		return connection;
	}
}

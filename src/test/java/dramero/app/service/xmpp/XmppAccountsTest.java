/*
 * Tests the account lifecycle against a prosody with users alice and bob. Before the class runs, a
 * plain peer gives alice's roster an entry for bob named "Bob". Each test gets a fresh XmppService
 * from the base class and follows its progress through recorded hub events and direct database
 * queries. The tests cover connect, a wrong password, an empty username, retry timing, removal,
 * update, pause, a predefined account that follows SIP registration, and the reconnect notice.
 */
package dramero.app.service.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import dramero.app.DatabaseProvider;
import dramero.app.VippieApplication;
import dramero.app.service.SipService;
import dramero.app.service.SipServiceStub;
import dramero.app.service.hub.ContactListController;
import dramero.app.service.hub.db.AccountTable;
import dramero.app.service.xmpp.core.AccountHandler;
import dramero.app.service.xmpp.core.ConnectionState;
import dramero.app.service.xmpp.core.XmppAccountManager;

/** Account connect, account management and the reconnect notice. */
@RunWith(RobolectricTestRunner.class)
public class XmppAccountsTest extends XmppTestBase {

	@BeforeClass
	public static void setUpServer() throws Exception {
		startProsody("alice", "bob");
		XMPPConnection alice = peer("alice");
		// Done once on the server, so every test that logs in as alice finds bob in the roster it
		// stores.
		alice.getRoster().createEntry("bob@localhost", "Bob", null);
		alice.disconnect();
	}

	@Test
	public void addedAccountConnectsSendsPresenceAndStoresItsRoster() throws Exception {
		XmppAccount account = prosody.account("alice", "secret");
		assertTrue(manager.addAccount(account));
		// await discards events that don't match, so these calls must be written in the order the
		// events arrive.
		await("state CONNECTING");
		await("state CONNECTED");
		// The event text is "presence", the type, then the text, so this prefix matches type 2
		// with any text.
		await("presence 2");
		await("roster stored");
		assertEquals("Bob", query("SELECT name FROM hub_contact WHERE account_id = ? AND jid = ?",
				String.valueOf(account.getId()), "bob@localhost"));
		assertEquals("alice", AccountTable.findAccount(DatabaseProvider.getDatabase(), account.getId()).getUsername());
		ContactListController contacts = new ContactListController();
		assertEquals(ConnectionState.CONNECTED, contacts.getConnectionState(account.getId()));
		contacts.destroy();
	}

	@Test
	public void wrongPasswordEndsInErrorFourWithoutRetry() throws Exception {
		XmppAccount account = prosody.account("alice", "wrong");
		manager.addAccount(account);
		// The error code follows the state name in the event text.
		assertEquals("state CONNECTION_ERROR 4", await("state CONNECTION_ERROR"));
		assertEquals(4, manager.getError(account).getCode());
		// Waits 5 s, longer than the 4 s first retry seen in the server-down test, then requires
		// that no new CONNECTING event was recorded.
		Thread.sleep(5000);
		assertFalse(events.toString(), events.toString().contains("CONNECTING"));
	}

	@Test
	public void accountWithoutUsernameFailsWithErrorTen() throws Exception {
		XmppAccount account = prosody.account("", "secret");
		manager.addAccount(account);
		// Calls connect on the account's handler directly, so the code-10 error is thrown
		// synchronously and can be checked without an event.
		AccountHandler handler = (AccountHandler) ((XmppAccountManager) manager).getHandlers().get(account);
		try {
			handler.connect();
			fail();
		} catch (XmppException e) {
			assertEquals(10, e.getError().getCode());
		}
	}

	@Test
	public void serverDownIsRetriedAfterFourThenEightSeconds() throws Exception {
		XmppAccount account = prosody.account("alice", "secret");
		// Binds and then closes a socket to get a port with nothing listening, so every connection
		// attempt fails.
		try (ServerSocket closed = new ServerSocket(0)) {
			account.setPort(closed.getLocalPort());
		}
		manager.addAccount(account);
		List<Long> times = new ArrayList<Long>();
		for (int i = 0; i < 3; i++) {
			await("state CONNECTING");
			times.add(System.currentTimeMillis());
		}
		manager.removeAccount(account);
		// Gaps between the three CONNECTING events: for example, attempts at 0 s, 4.1 s and 12.2 s
		// give 4.1 s and 8.1 s, both inside the windows of about 4–6 s and 8–10 s.
		long first = times.get(1) - times.get(0), second = times.get(2) - times.get(1);
		assertTrue("first retry after " + first, first >= 3900 && first < 6000);
		assertTrue("second retry after " + second, second >= 7900 && second < 10000);
	}

	@Test
	public void removedAccountLosesRowContactsAndConnection() throws Exception {
		XmppAccount account = connect("alice");
		assertTrue(manager.isConnected(account.getId()));
		assertTrue(manager.removeAccount(account));
		assertNull(AccountTable.findAccount(DatabaseProvider.getDatabase(), account.getId()));
		// COUNT returns a string through query, so an account with no contacts left reads as "0".
		assertEquals("0", query("SELECT COUNT(*) FROM hub_contact WHERE account_id = ?", String.valueOf(account.getId())));
		assertFalse(manager.isConnected(account.getId()));
	}

	@Test
	public void updateReconnectsOnNewCredentialsElseAppliesPresence() throws Exception {
		XmppAccount account = connect("alice");
		// A status and text change surfaces as the event "presence 3 out" and is also persisted to
		// the xmpp_account row.
		account.setStatus(3);
		account.setStatusText("out");
		manager.updateAccount(account);
		await("presence 3 out");
		assertEquals("3", query("SELECT status FROM xmpp_account WHERE _id = ?", String.valueOf(account.getId())));

		// bob is registered with the same password, so after the update the account logs in again
		// as bob and the row stores the new name.
		account.setUsername("bob");
		assertTrue(manager.updateAccount(account));
		await("state CONNECTED");
		assertTrue(manager.isConnected(account.getId()));
		assertEquals("bob", AccountTable.findAccount(DatabaseProvider.getDatabase(), account.getId()).getUsername());

		// A presence of type 7 passed to handleAccountStatus leads to DISCONNECTED.
		manager.handleAccountStatus(account, new XmppPresence(account.getJid(), 7, ""));
		await("state DISCONNECTED");
		assertFalse(manager.isConnected(account.getId()));
	}

	@Test
	public void pauseAllLogsOutUntilAccountsAreRegisteredAgain() throws Exception {
		XmppAccount account = connect("alice");
		manager.pauseAll();
		// No event marks the pause, so the test sleeps 2 s before checking that the account is
		// offline.
		Thread.sleep(2000);
		assertFalse(manager.isConnected(account.getId()));
		manager.registerAccounts();
		await("state CONNECTED");
		assertTrue(manager.isConnected(account.getId()));
	}

	@Test
	public void predefinedAccountFollowsSipCredentialsOnSip200() throws Exception {
		XmppAccount account = XmppAccount.fromType(AccountType.PREDEFINED);
		account.setUsername("old");
		account.setPassword("old");
		account.setHost(prosody.getHost());
		account.setPort(prosody.getPort());
		account.setDomain(Prosody.DOMAIN);
		// Stored only in the table, with placeholder credentials; the SIP registration below is
		// what updates it and brings it online.
		AccountTable.insertAccount(DatabaseProvider.getDatabase(), account);

		ServiceController<SipService> sipService = Robolectric.buildService(SipService.class).create();
		// Registering SIP user bob with password "secret" must copy those credentials into the
		// predefined XMPP account, which then connects to prosody.
		SipServiceStub.asInterface(sipService.get().onBind(null))
				.registerAccount("bob", "secret", "sip.example", 5060, null, null, false, false);

		XmppAccount updated = AccountTable.findAccountByType(DatabaseProvider.getDatabase(), AccountType.PREDEFINED);
		assertEquals("bob", updated.getUsername());
		assertEquals("secret", updated.getPassword());
		await("state CONNECTED");
		sipService.destroy();
	}

	@Test
	public void messagingEngineStateChangeTellsHubListenersReconnected() throws Exception {
		// Setting the messaging engine's state to 1 must reach hub listeners as onReconnected.
		VippieApplication.getMessagingEngine().setState(1);
		await("reconnected");
	}
}

/*
 * Tests balance reporting after a call, the callback client's call lifecycle against a local
 * CallbackServer, and the AppServices provider. The balance tests go through balanceAfterCall,
 * which primes the SIP object, fires a finish-call event and returns what the listener heard. The
 * callback tests send the client's HTTP through the server by setting JVM proxy properties. They
 * turn every listener callback into a string in a queue and read it in order with poll, or skip
 * ahead with await. tearDown stops the server and clears the proxy properties.
 */
package dramero.app.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.voipswitch.callback.CallbackServer;
import com.voipswitch.sip.bj;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dramero.app.R;
import dramero.app.VippieApplication;
import dramero.app.services.balance.BalanceEvent;
import dramero.app.services.balance.BalanceManager;
import dramero.app.services.balance.BalanceManagerImpl;
import dramero.app.services.callback.CallbackClient;
import dramero.app.services.callback.CallbackListener;

@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {
	/**
	 * Server of the current callback test, set by callbackClient; it stays null in tests that
	 * start none, which tearDown checks before stopping it.
	 */
	private CallbackServer server;

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
			// The proxy settings are JVM-wide system properties; left set, they would route later
			// tests' HTTP to the port of a stopped server.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	/**
	 * Registers a SIP account, sets the raw balance string and runs a finish-call event through a
	 * fresh BalanceManagerImpl. getBalance must return the raw string unchanged, while listeners
	 * receive a formatted amount: "12,5 USD" reaches them as "12.50" and "n/a USD" as "0.00".
	 */
	private static List<String> balanceAfterCall(String held) {
		bj sip = VippieApplication.getInstance().getSip();
		sip.register("alice", "secret", "sip.example", 5060);
		sip.setBalance(held);
		BalanceManager balance = new BalanceManagerImpl(sip);
		List<String> heard = new ArrayList<String>();
		// Added before the event so that the value announced on ON_FINISH_CALL is captured.
		balance.addListener(heard::add);
		balance.onEvent(BalanceEvent.ON_FINISH_CALL);
		assertEquals(held, balance.getBalance());
		return heard;
	}

	@Test
	public void balanceAskedAfterCallReachesListenersFormatted() {
		assertEquals("[12.50]", balanceAfterCall("12,5 USD").toString());
	}

	@Test
	public void unparsableBalanceReadsZero() {
		assertEquals("[0.00]", balanceAfterCall("n/a USD").toString());
	}

	/**
	 * Starts a CallbackServer for user "bob" with the given password and points the HTTP proxy at
	 * its port, so the client's requests reach it. Each callback becomes one queue entry
	 * ("started", "status <msg>", "hangUp", "error <msg>", "end") in arrival order.
	 */
	private BlockingQueue<String> callbackClient(CallbackClient client, String password) throws Exception {
		server = new CallbackServer("bob", password);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
		client.addListener(new CallbackListener() {
			public void onCallStarted() { events.add("started"); }
			public void onStatusChanged(String message) { events.add("status " + message); }
			public void onCallHangUp() { events.add("hangUp"); }
			public void onCallError(String message) { events.add("error " + message); }
			public void onCallEnd() { events.add("end"); }
		});
		return events;
	}

	/**
	 * Discards events until the expected one arrives. A 10-second poll that returns null ends the
	 * loop, and the assert then fails with null as the actual value. Used where other events, such
	 * as more status messages, may or may not come first.
	 */
	private static void await(BlockingQueue<String> events, String expected) throws InterruptedException {
		String event;
		do {
			event = events.poll(10, TimeUnit.SECONDS);
		} while (event != null && !event.equals(expected));
		assertEquals(expected, event);
	}

	@Test
	public void callbackCallStartsReportsStatusHangsUpAndEnds() throws Exception {
		CallbackClient client = new CallbackClient();
		BlockingQueue<String> events = callbackClient(client, "secret");
		client.startCall("bob", "secret", "100", "200", 1);
		// A direct poll: "started" must be the very first event, not just some event.
		assertEquals("started", events.poll(10, TimeUnit.SECONDS));
		assertTrue(client.isLoggedIn());
		String ringing = RuntimeEnvironment.getApplication().getString(R.string.callback_message_source_is_alerting);
		// The first status after the start must be the source-alerting string from the app's
		// resources.
		assertEquals("status " + ringing, events.poll(10, TimeUnit.SECONDS));
		client.hangUp();
		await(events, "hangUp");
		client.endCall();
		await(events, "end");
		assertFalse(client.isLoggedIn());
	}

	@Test
	public void callbackWithChangedCredentialsEndsTheSessionAndGivesLoginIncorrect() throws Exception {
		CallbackClient client = new CallbackClient();
		BlockingQueue<String> events = callbackClient(client, "secret");
		client.startCall("bob", "secret", "100", "200", 1);
		assertEquals("started", events.poll(10, TimeUnit.SECONDS));
		// A second startCall on the logged-in client with a different password. The session end
		// must come first, and the login-incorrect error must be the very next event after it.
		client.startCall("bob", "wrong", "100", "200", 1);
		await(events, "end");
		String incorrect = RuntimeEnvironment.getApplication().getString(R.string.callback_message_login_incorrect);
		assertEquals("error " + incorrect, events.poll(10, TimeUnit.SECONDS));
		assertFalse(client.isLoggedIn());
	}

	@Test
	public void callbackPasswordWithReservedCharactersLogsIn() throws Exception {
		CallbackClient client = new CallbackClient();
		// A password with '&', '=' and a space; the login succeeds only if the server reads back
		// the same password the client sent.
		BlockingQueue<String> events = callbackClient(client, "p&ss=w rd");
		client.startCall("bob", "p&ss=w rd", "100", "200", 1);
		assertEquals("started", events.poll(10, TimeUnit.SECONDS));
		client.endCall();
		await(events, "end");
	}

	/**
	 * Counts live threads that have a frame from a class whose name ends in ".StatusPoller"; the
	 * break makes each thread count once, however many such frames it has.
	 */
	private static int statusPollers() {
		int pollers = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().endsWith(".StatusPoller")) {
					pollers++;
					break;
				}
			}
		}
		return pollers;
	}

	@Test
	public void secondCallInTheSessionLeavesOneStatusPoller() throws Exception {
		CallbackClient client = new CallbackClient();
		BlockingQueue<String> events = callbackClient(client, "secret");
		client.startCall("bob", "secret", "100", "200", 1);
		assertEquals("started", events.poll(10, TimeUnit.SECONDS));
		// A second call in the same session, to another destination, while the first poller may
		// still run.
		client.startCall("bob", "secret", "100", "300", 1);
		await(events, "started");
		// Gives a replaced poller time to finish before the threads are counted; exactly one may
		// remain.
		Thread.sleep(1500);
		assertEquals(1, statusPollers());
		client.endCall();
		await(events, "end");
	}

	@Test
	public void appServicesHandOutAllFourServices() {
		AppServicesProvider services = AppServices.getInstance();
		assertNotNull(services.getBalance());
		assertNotNull(services.getSipService());
		assertNotNull(services.getCallbackService());
		assertNotNull(services.getActivationService());
	}
}

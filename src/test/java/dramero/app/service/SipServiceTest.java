/*
 * Drives SipService under Robolectric. setUp installs a default uncaught-exception handler that
 * collects throwables. It then creates the service and drains the service's own looper, so startup
 * work is done before a test touches it. tearDown destroys the service and clears that handler.
 * The tests cover the binder, both in-process and through a proxy, the network-change restart and
 * delayed deinit, and the crash logger.
 */
package dramero.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SipServiceTest {
	/**
	 * Throwables that reach the handler installed in setUp; the last test checks that the
	 * service's handler passes the crash on to here.
	 */
	private final List<Throwable> earlier = new ArrayList<Throwable>();
	private ServiceController<SipService> controller;
	private SipService service;

	@Before
	public void setUp() {
		// Installed before create, so that the handler the service puts in place finds this one
		// and hands throwables on to it.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> earlier.add(e));
		controller = Robolectric.buildService(SipService.class).create();
		service = controller.get();
		// Startup work is posted to the service's handler thread; idling it makes the first
		// state-changed broadcast and the ready state visible.
		shadowOf(service.handler.getLooper()).idle();
	}

	@After
	public void tearDown() {
		controller.destroy();
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	@Test
	public void binderAnswersTheSameInProcessAndThroughProxy() throws Exception {
		IBinder binder = service.onBind(new Intent(RuntimeEnvironment.getApplication(), SipService.class));
		ISipService local = SipServiceStub.asInterface(binder);
		assertSame(binder, local);
		// Runs the same sequence twice: once on the object asInterface returns, and once through
		// SipServiceProxy on the same binder. logout at the end resets the registration for the
		// second pass.
		for (ISipService sip : new ISipService[] { local, new SipServiceProxy(binder) }) {
			assertEquals(1, sip.getState());
			sip.registerAccount("alice", "secret", "sip.example", 5060, null, "Alice", false, false);
			assertTrue(sip.isRegistered());
			assertEquals(2, sip.getState());
			assertEquals(2, sip.queryRegistration("alice@sip.example", false));
			assertTrue(sip.makeCall("200", "Bob", "sip.example", null, null));
			int id = sip.lookupAddress("200", true);
			assertEquals("200", sip.getPeerName(id));
			assertEquals(1, sip.hasCall("200", true));
			sip.setHold(id, true);
			assertEquals(0f, sip.getLevel(id), 0f);
			sip.hangUp(id);
			assertNull(sip.getPeerName(id));
			// After hangUp the call id no longer resolves (getPeerName is null), and starting a
			// recording on it returns -1.
			assertEquals(-1, sip.startRecording(id, true));
			sip.logout();
			assertFalse(sip.isRegistered());
			assertFalse(sip.makeCall("200", "Bob", "sip.example", null, null));
		}
	}

	@Test
	public void lifeStartsRestartsOnLooperAndStopsAfterDeinitDelay() throws Exception {
		Looper looper = service.handler.getLooper();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> SipService.ACTION_STATE_CHANGED.equals(i.getAction())));
		ISipService sip = SipServiceStub.asInterface(service.onBind(null));
		sip.registerAccount("alice", "secret", "sip.example", 5060, null, "Alice", false, false);
		// A network type change restarts the stack on the service looper; idling lets the restart
		// and the re-registration finish.
		sip.setNetworkType(1);
		shadowOf(looper).idle();
		// the restarted stack has registered the account again
		assertTrue(sip.isRegistered());
		assertTrue(sip.makeCall("200", "Bob", "sip.example", null, null));

		RuntimeEnvironment.getApplication()
				.sendBroadcast(new Intent("dramero.app.service.SERVICE_DEINIT").putExtra("delay", 500));
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(looper).idle();
		assertFalse(shadowOf(service).isStoppedBySelf());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		shadowOf(looper).idle();
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void uncaughtExceptionIsLoggedFrameByFrameAndHandedOn() {
		RuntimeException crash = new RuntimeException("boom");
		// Two hand-made frames, so the log can be matched exactly in the form class:method
		// (file:line).
		crash.setStackTrace(new StackTraceElement[] { new StackTraceElement("a.B", "run", "B.java", 42),
				new StackTraceElement("a.C", "call", "C.java", 7) });
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		assertSame(crash, earlier.get(0));
		assertTrue(ShadowLog.getLogsForTag("dramero").stream().anyMatch(l -> l.msg.equals("a.B:run (B.java:42)")));
		assertTrue(ShadowLog.getLogsForTag("dramero").stream().anyMatch(l -> l.msg.equals("a.C:call (C.java:7)")));
	}
}

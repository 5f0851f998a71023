/*
 * Drives SIP calls through the calls manager, the call screen it starts and the object
 * app.getSip() returns, under Robolectric. Before each test, setUp clears the AppServices
 * singleton, binds a freshly created SipService to the application, starts SipManager and
 * registers an account, in that order. Tests then act either on the manager directly or on
 * CallActivity buttons, and read call state back through getInfo, getPeer, the call_log table, the
 * wake lock and the log. Work posted to loopers only runs when idle() drains them, so every action
 * whose effect is asserted is followed by idle().
 */
package dramero.app.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.voipswitch.sip.CallException;
import com.voipswitch.sip.SipCall;
import com.voipswitch.sip.SipUri;
import com.voipswitch.sip.bj;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import dramero.app.DatabaseProvider;
import dramero.app.R;
import dramero.app.VippieApplication;
import dramero.app.service.SipService;
import dramero.app.services.AppServices;

@RunWith(RobolectricTestRunner.class)
public class SipCallsTest {
	private VippieApplication app;
	private ServiceController<SipService> controller;
	private SipCallsManager manager;
	/**
	 * Driven directly by the tests (incomingCall, setBalance, unregister) and read back through
	 * getInfo and getPeer.
	 */
	private bj sip;

	@Before
	public void setUp() throws Exception {
		app = (VippieApplication) RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// Makes startActivity fail for activities the manifest does not declare, so a call screen
		// only counts as started if it is really resolvable.
		shadowOf(app).checkActivities(true);
		// the app services of an earlier test's application hold that application's engine
		Field services = AppServices.class.getDeclaredField("instance");
		services.setAccessible(true);
		// Setting the static field to null makes the next AppServices.getInstance() build a new
		// instance for this test's application.
		services.set(null, null);
		controller = Robolectric.buildService(SipService.class).create();
		// Binding to SipService now hands back this controller's own binder, so SipManager talks
		// to the service created above in-process.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SipService.class),
				controller.get().onBind(null));
		SipManager.getInstance().ensureStarted();
		// Lets whatever ensureStarted posted finish before the calls manager is fetched.
		idle();
		manager = SipManager.getInstance().getCallsManager();
		sip = app.getSip();
		// Every test starts registered; outgoingCallRefusedByEngineReleasesTheLock undoes this
		// with unregister so that makeCall fails.
		SipManager.getInstance().getService().registerAccount("alice", "secret", "sip.example", 5060, null, null, false,
				false);
	}

	@After
	public void tearDown() {
		// The manager is stopped while its service still exists, and only then is the service
		// destroyed.
		SipManager.getInstance().stop();
		controller.destroy();
	}

	private static void idle() {
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			shadowOf(looper).idle();
		}
		// The main looper is drained once more because work run on the other loopers can post back
		// to it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void incoming(int id, String uri) {
		// An explicit intent reaches the receiver class directly, carrying the call id, the peer
		// URI and a video request.
		app.sendBroadcast(new Intent(app, SipCallsManager.IncommingCallReceiver.class).putExtra("EXTRA_CALL_ID", id)
				.putExtra("EXTRA_URI", uri).putExtra("EXTRA_IS_VIDEO_CALL_REQUESTED", true));
		idle();
	}

	/** The call screen the calls manager started last. */
	private Activity screen() {
		// getNextStartedActivity removes the intent it returns, so each call of screen() takes the
		// next started activity.
		return Robolectric.buildActivity(CallActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	private static String text(Activity screen, int id) {
		// String.valueOf turns a null text into "null" instead of throwing.
		return String.valueOf(((TextView) screen.findViewById(id)).getText());
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	@Test
	public void incomingCallOpensTheCallScreenThatControlsIt() throws Exception {
		int id = sip.incomingCall("bob");
		idle();
		Activity screen = screen();
		assertEquals("sip:bob", text(screen, R.id.call_peer));
		assertEquals("Incoming SIP call", text(screen, R.id.call_direction));
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		click(screen, R.id.call_accept);
		// Accepting moves the call to state=3; hold toggles it to state=4 and back.
		assertTrue(sip.getInfo(id).contains("state=3"));
		assertEquals(View.GONE, screen.findViewById(R.id.call_accept).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.call_reject).getVisibility());
		// the engine refuses to accept a call that is no longer ringing, so a second accept must not reach it
		manager.accept(manager.getCalls().get(0));
		click(screen, R.id.call_hold);
		assertTrue(sip.getInfo(id).contains("state=4"));
		click(screen, R.id.call_hold);
		assertTrue(sip.getInfo(id).contains("state=3"));
		click(screen, R.id.call_mute);
		assertEquals("Unmute", text(screen, R.id.call_mute));
		((EditText) screen.findViewById(R.id.call_number)).setText("12#");
		click(screen, R.id.call_dtmf);
		// The full info line after mute and DTMF, e.g. for call 5: "call 5 bob state=3 muted
		// dtmf=12# messages=0".
		assertEquals("call " + id + " bob state=3 muted dtmf=12# messages=0", sip.getInfo(id));

		click(screen, R.id.call_hangup);
		// Hangup finishes the screen, removes the peer and the manager's call, and releases the
		// wake lock.
		assertTrue(screen.isFinishing());
		assertNull(sip.getPeer(id));
		assertTrue(manager.getCalls().isEmpty());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void incomingCallRejectedFromItsScreenIsLogged() {
		sip.incomingCall("carol");
		idle();
		Activity screen = screen();
		click(screen, R.id.call_reject);
		assertTrue(screen.isFinishing());
		assertTrue(manager.getCalls().isEmpty());
		assertEquals("sip:carol", DatabaseUtils.stringForQuery(DatabaseProvider.getDatabase(), "SELECT uri FROM call_log", null));
	}

	@Test
	public void incomingCallOverTheLimitIsOnlyLogged() {
		for (int id = 1; id <= 5; id++) {
			incoming(id, "sip:caller" + id + "@sip.example");
		}
		// Five broadcasts leave four calls: the fifth is over the limit.
		assertEquals(4, manager.getCalls().size());
		for (int i = 0; i < 4; i++) {
			assertEquals("dramero.app.ACTION_SIP_INCOMING_CALL", shadowOf(app).getNextStartedActivity().getAction());
		}
		// The fifth call gets no screen, only the log line checked below.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(ShadowLog.getLogsForTag("dramero").stream()
				.anyMatch(l -> l.msg.startsWith("IncomingCallReceiver error scheduling incoming call")));
	}

	@Test
	public void outgoingCallScreenTransfersAndTheEndedCallAsksForTheBalance() throws Exception {
		List<String> heard = new ArrayList<String>();
		AppServices.getInstance().getBalance().addListener(heard::add);
		sip.setBalance("7,5 EUR");
		SipCall call = manager.makeCall(SipUri.parse("sip:200@sip.example"), 3, false);
		int id = call.getCallId();
		assertEquals("200", sip.getPeer(id));
		Activity screen = screen();
		assertEquals("Outgoing SIP call", text(screen, R.id.call_direction));
		assertEquals(View.GONE, screen.findViewById(R.id.call_accept).getVisibility());
		// Refreshing first makes getCallInfo report the current state, state=1 for this outgoing
		// call.
		manager.refresh(call);
		assertEquals("call " + id + " 200 state=1 dtmf= messages=0", manager.getCallInfo(call));

		((EditText) screen.findViewById(R.id.call_number)).setText("300");
		click(screen, R.id.call_transfer);
		// A blind transfer to the typed number ends this call just as hangup does.
		assertTrue(screen.isFinishing());
		assertNull(sip.getPeer(id));
		assertTrue(manager.getCalls().isEmpty());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		// The balance "7,5 EUR" reaches the listener as the single value 7.50.
		assertEquals("[7.50]", heard.toString());
	}

	@Test
	public void attendedTransferJoinsBothCalls() throws Exception {
		SipCall first = manager.makeCall(SipUri.parse("sip:200@sip.example"), 0, false);
		SipCall consultation = manager.makeCall(SipUri.parse("sip:300@sip.example"), 0, false);
		// Transferring the first call to the consultation call ends both, as the null peers show.
		manager.transfer(first, consultation);
		idle();
		assertNull(sip.getPeer(first.getCallId()));
		assertNull(sip.getPeer(consultation.getCallId()));
		assertTrue(manager.getCalls().isEmpty());
	}

	@Test
	public void outgoingCallRefusedByEngineReleasesTheLock() {
		sip.unregister();
		try {
			manager.makeCall(SipUri.parse("sip:200@sip.example"), 0, false);
			fail();
		} catch (CallException e) {
			// The engine's refusal surfaces as a CallException with this message.
			assertEquals("PJSipCall: id < 0", e.getMessage());
		}
		assertTrue(manager.getCalls().isEmpty());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		// A refused call leaves no call, no held lock and no started screen.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void rejectWritesCallLogEvenWhenTheServiceFails() {
		// call 9 is unknown to the engine, so the service's reject fails
		incoming(9, "sip:carol@sip.example");
		manager.rejectCall(manager.getCalls().get(0));
		Cursor row = DatabaseProvider.getDatabase().rawQuery("SELECT uri, type, duration FROM call_log", null);
		assertTrue(row.moveToFirst());
		assertEquals("sip:carol@sip.example", row.getString(0));
		assertEquals(2, row.getInt(1));
		// The row keeps its type and a zero duration although the service's reject failed.
		assertEquals(0, row.getInt(2));
		row.close();
		assertTrue(ShadowLog.getLogsForTag("dramero").stream()
				.anyMatch(l -> l.msg.startsWith("SipCallsManager - call reject error!")));
	}

	@Test
	public void phoneStateMapsAndOffHookHoldsSipCalls() throws Exception {
		SipCall call = manager.makeCall(SipUri.parse("sip:200@sip.example"), 0, false);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		// The manager maps RINGING to 1, IDLE to 0 and OFFHOOK to 2.
		assertEquals(1, manager.getPhoneCallState());
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(0, manager.getPhoneCallState());
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertEquals(2, manager.getPhoneCallState());
		// The phone-state broadcast with the line off hook puts the open SIP call on hold,
		// state=4.
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		idle();
		assertTrue(sip.getInfo(call.getCallId()).contains("state=4"));
	}
}

package dramero.app.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.telephony.TelephonyManager;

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

import dramero.app.DatabaseProvider;
import dramero.app.VippieApplication;
import dramero.app.service.SipService;

@RunWith(RobolectricTestRunner.class)
public class SipCallsTest {
	private VippieApplication app;
	private ServiceController<SipService> controller;
	private SipCallsManager manager;
	private bj sip;

	@Before
	public void setUp() {
		app = (VippieApplication) RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		controller = Robolectric.buildService(SipService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SipService.class),
				controller.get().onBind(null));
		SipManager.getInstance().ensureStarted();
		idle();
		manager = (SipCallsManager) SipManager.getInstance().getCallsManager();
		sip = app.getSip();
		sip.register("alice", "secret", "sip.example", 5060);
	}

	@After
	public void tearDown() {
		SipManager.getInstance().stop();
		controller.destroy();
	}

	private static void idle() {
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			shadowOf(looper).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void incoming(int id, String uri) {
		app.sendBroadcast(new Intent(app, SipCallsManager$IncommingCallReceiver.class).putExtra("EXTRA_CALL_ID", id)
				.putExtra("EXTRA_URI", uri).putExtra("EXTRA_IS_VIDEO_CALL_REQUESTED", true));
		idle();
	}

	@Test
	public void incomingCallStartsScreenHoldsLockAndEndsWhenHungUp() throws Exception {
		int id = sip.incomingCall("bob");
		incoming(id, "sip:bob@sip.example");
		Intent screen = shadowOf(app).getNextStartedActivity();
		assertEquals("dramero.app.ACTION_SIP_INCOMING_CALL", screen.getAction());
		assertEquals(id, screen.getIntExtra("EXTRA_CALL_ID", -1));
		assertEquals("sip:bob@sip.example", String.valueOf(screen.getSerializableExtra("EXTRA_CALL_URI")));
		assertEquals(2, screen.getIntExtra("EXTRA_CALL_STATE", 0));
		assertTrue(screen.getBooleanExtra("EXTRA_CALL_VIDEO", false));
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		SipCall call = manager.getCalls().get(0);
		manager.acceptCall(call, true);
		// the engine refuses to accept a call that is no longer ringing, so a second accept must not reach it
		manager.acceptCall(call, true);
		assertTrue(sip.getInfo(id).contains("state=3"));
		manager.hangupCall(call);
		idle();
		assertTrue(manager.getCalls().isEmpty());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void incomingCallOverTheLimitIsOnlyLogged() {
		for (int id = 1; id <= 5; id++) {
			incoming(id, "sip:caller" + id + "@sip.example");
		}
		assertEquals(4, manager.getCalls().size());
		for (int i = 0; i < 4; i++) {
			assertEquals("dramero.app.ACTION_SIP_INCOMING_CALL", shadowOf(app).getNextStartedActivity().getAction());
		}
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(ShadowLog.getLogsForTag("dramero").stream()
				.anyMatch(l -> l.msg.startsWith("IncomingCallReceiver error scheduling incoming call")));
	}

	@Test
	public void outgoingCallControlsReachTheEngine() throws Exception {
		SipCall call = manager.makeCall(SipUri.parse("sip:200@sip.example"), 3, false);
		int id = call.getCallId();
		Intent screen = shadowOf(app).getNextStartedActivity();
		assertEquals("dramero.app.ACTION_SIP_OUTGOING_CALL", screen.getAction());
		assertEquals(id, screen.getIntExtra("EXTRA_CALL_ID", -1));
		assertEquals("200", sip.getPeer(id));

		manager.holdCall(call, true);
		manager.sendDtmf(call, "12#");
		manager.toggleMute(call);
		assertTrue(manager.isMuted(call));
		assertEquals("call " + id + " 200 state=4 muted dtmf=12# messages=0", manager.getCallInfo(call));
		manager.refreshCall(call);

		manager.transferCall(call, SipUri.parse("sip:300@sip.example"));
		idle();
		assertNull(sip.getPeer(id));
		assertTrue(manager.getCalls().isEmpty());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void attendedTransferJoinsBothCalls() throws Exception {
		SipCall first = manager.makeCall(SipUri.parse("sip:200@sip.example"), 0, false);
		SipCall consultation = manager.makeCall(SipUri.parse("sip:300@sip.example"), 0, false);
		manager.attendedTransfer(first, consultation);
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
			assertEquals("PJSipCall: id < 0", e.getMessage());
		}
		assertTrue(manager.getCalls().isEmpty());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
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
		assertEquals(1, manager.getPhoneCallState());
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(0, manager.getPhoneCallState());
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertEquals(2, manager.getPhoneCallState());
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		idle();
		assertTrue(sip.getInfo(call.getCallId()).contains("state=4"));
	}
}

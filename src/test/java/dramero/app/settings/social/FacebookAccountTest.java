package dramero.app.settings.social;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import com.a.a.f;

import dramero.app.VippieApplication;
import dramero.app.service.xmpp.AccountManager;
import dramero.app.service.xmpp.AccountType;
import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.XmppEventAdapter;
import dramero.app.service.xmpp.core.XmppListenerList;
import dramero.app.service.xmpp.core.XmppService;
import dramero.app.service.xmpp.facebook.FacebookPresenceCommand;

/**
 * X6: Facebook login through the sign-in stand-in, presence posted to the feed, logout.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookAccountTest {

	@Test
	public void facebookLoginPresenceAndLogout() throws Exception {
		ServiceController<XmppService> service = Robolectric.buildService(XmppService.class).create();
		ActivityController<AccountsActivity> screen = Robolectric.buildActivity(AccountsActivity.class).setup();
		AccountsActivity activity = screen.get();
		AccountChoiceClickListener choice = new AccountChoiceClickListener(activity, Arrays.asList(AccountType.FACEBOOK));
		AccountManager manager = VippieApplication.getXmppManager();
		int accounts = manager.getAccounts().size();

		// Nobody signed in: the dialog's error is logged and no account is added.
		choice.onClick(null, 0);
		assertTrue(logged(Log.ERROR, "Nobody is signed in"));
		assertEquals(accounts, manager.getAccounts().size());

		// A profile signs in: choosing Facebook fills the account and adds it.
		File picture = File.createTempFile("profile", ".png");
		byte[] bytes = { 1, 2, 3, 4 };
		try (FileOutputStream out = new FileOutputStream(picture)) {
			out.write(bytes);
		}
		long expires = System.currentTimeMillis() + 3600000;
		f.signIn("100001", "Ann Example", picture.toURI().toString(), "token-1", expires);
		choice.onClick(null, 0);
		XmppAccount account = awaitAccount(manager, "100001");
		assertEquals(AccountType.FACEBOOK, account.getAccountType());
		assertEquals("token-1", account.getAccessToken());
		assertEquals(expires, account.getAccessExpires());
		assertEquals("Ann Example", account.getNickname());
		assertArrayEquals(bytes, account.getAvatar());

		// Presence: the status goes to the feed and to the listeners; an empty one only to the listeners.
		final List<String> reported = new ArrayList<String>();
		XmppListenerList listeners = new XmppListenerList();
		listeners.addListener(new XmppEventAdapter() {
			@Override
			public void onError(XmppAccount acc, int type, String status) {
				reported.add(type + ":" + status);
			}
		});
		new FacebookPresenceCommand(account, 2, "At lunch").execute(null, listeners);
		new FacebookPresenceCommand(account, 5, "").execute(null, listeners);
		assertEquals(Collections.singletonList("At lunch"), f.feed());
		assertEquals(Arrays.asList("2:At lunch", "5:"), reported);

		// Expired session: only a warning, nothing posted or reported.
		f.signIn("100001", "Ann Example", picture.toURI().toString(), "token-1", System.currentTimeMillis() - 1000);
		new FacebookPresenceCommand(account, 2, "Back").execute(null, listeners);
		assertTrue(logged(Log.WARN, "Seems that session token has expited!"));
		assertTrue(f.feed().isEmpty());
		assertEquals(2, reported.size());

		// Logout logs its completion.
		new FacebookLogin(account, activity.hubApi).login(activity);
		assertTrue(logged(Log.INFO, "Facebook: logout completed!"));

		manager.removeAccount(account);
		screen.destroy();
		service.destroy();
	}

	private static XmppAccount awaitAccount(AccountManager manager, String username) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (Object o : manager.getAccounts()) {
				if (username.equals(((XmppAccount) o).getUsername())) {
					return (XmppAccount) o;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("account " + username + " not added");
	}

	private static boolean logged(int type, String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("dramero")) {
			if (item.type == type && message.equals(item.msg)) {
				return true;
			}
		}
		return false;
	}
}

package dramero.app.settings.social;

import static dramero.app.settings.social.AccountsScreenTest.flushHub;
import static dramero.app.settings.social.AccountsScreenTest.row;
import static dramero.app.settings.social.AccountsScreenTest.text;
import static dramero.app.settings.social.ConversationScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import com.a.a.ChatServer;
import com.a.a.f;

import dramero.app.R;
import dramero.app.service.xmpp.core.XmppService;

/**
 * The Facebook account through the accounts screen: Facebook login through the sign-in stand-in, the account
 * connects over X-FACEBOOK-PLATFORM to the chat stand-in, its presence is posted to the feed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FacebookAccountTest {

	@Test
	public void facebookAccountConnectsAndPostsItsPresence() throws Exception {
		ChatServer chat = new ChatServer(0);
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
				.putString("facebook_chat_host", "127.0.0.1").putInt("facebook_chat_port", chat.getPort()).commit();
		List<Throwable> thrown = new CopyOnWriteArrayList<Throwable>();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
		ServiceController<XmppService> service = Robolectric.buildService(XmppService.class).create();
		ActivityController<AccountsActivity> screen = Robolectric.buildActivity(AccountsActivity.class).setup();
		try {
			// Nobody signed in: choosing Facebook adds nothing.
			AccountsActivity first = screen.get();
			chooseFacebook(first);
			flushHub(first);
			assertEquals(0, first.accountsAdapter.getCount());

			// A profile signs in: its account is added and connects.
			File picture = File.createTempFile("profile", ".png");
			try (FileOutputStream out = new FileOutputStream(picture)) {
				Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			f.signIn("100001", "Ann Example", picture.toURI().toString(), "token-1", System.currentTimeMillis() + 3600000);
			chooseFacebook(first);
			waitFor(() -> first.accountsAdapter.getCount() == 1 && text(row(first, 0), R.id.sh_connection_state).equals("Connected"));
			assertEquals("Ann Example", text(row(first, 0), R.id.sh_account_name));
			ImageView avatar = (ImageView) row(first, 0).findViewById(R.id.sh_account_avatar);
			assertEquals(7, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());

			// Away from the status menu, then the presence dialog's text goes to the feed.
			pickPresence(first, 1);
			row(first, 0).findViewById(R.id.sh_account_presence_text).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) dialog.findViewById(R.id.sh_presence_text)).setText("At lunch");
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			waitFor(() -> f.feed().equals(Collections.singletonList("At lunch")));

			// Reopened: the stored account passes through the hub without an exception.
			screen.pause().stop().destroy();
			screen = Robolectric.buildActivity(AccountsActivity.class).setup();
			AccountsActivity second = screen.get();
			waitFor(() -> second.accountsAdapter.getCount() == 1);
			flushHub(second);
			assertTrue(thrown.isEmpty());

			// Log out from the row's menu, then offline and available again: the chat refuses the old token.
			AccountsScreenTest.rowMenu(second, 0, "Log out");
			assertTrue(ShadowLog.getLogsForTag("dramero").stream().anyMatch(l -> l.msg.equals("Facebook: logout completed!")));
			pickPresence(second, 2);
			pickPresence(second, 0);
			waitFor(() -> text(row(second, 0), R.id.sh_account_presence_text).equals("Invalid credentials"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(null);
			screen.pause().stop().destroy();
			service.destroy();
			chat.stop();
		}
	}

	/** Add account, then Facebook. */
	private static void chooseFacebook(AccountsActivity activity) {
		activity.findViewById(R.id.sh_add_account).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
	}

	/** The first row's status menu: Available, Away, Offline. */
	private static void pickPresence(AccountsActivity activity, int item) throws Exception {
		row(activity, 0).findViewById(R.id.sh_account_status).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		flushHub(activity);
	}
}

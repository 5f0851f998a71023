/*
 * Starts the app under Robolectric and checks the first screen. It reads the service starts that
 * the shadow application recorded, in order, then creates both services so their onCreate runs.
 * Next it launches the accounts activity and lets the main looper settle. It walks the decor view,
 * collecting the visible non-empty texts, prints them, requires a laid-out width, and renders the
 * view to a PNG in target.
 */
package dramero.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import dramero.app.service.SipService;
import dramero.app.service.xmpp.core.XmppService;
import dramero.app.settings.social.AccountsActivity;

/**
 * Starts the app in its host: the Application is created, it starts the XMPP and SIP services,
 * the launcher screen opens; prints what the screen shows and saves it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	@Test
	public void appStartsServicesAndOpensAccountsScreen() throws Exception {
		VippieApplication app = (VippieApplication) RuntimeEnvironment.getApplication();
		// getNextStartedService takes recorded starts one at a time in start order, so these two
		// asserts also require XmppService to be started before SipService.
		assertEquals(XmppService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(SipService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// Robolectric only records start intents; building and creating the services here is what
		// runs their onCreate.
		Robolectric.buildService(XmppService.class).create();
		Robolectric.buildService(SipService.class).create();

		Activity launcher = Robolectric.buildActivity(AccountsActivity.class).setup().get();
		// Runs work posted to the main looper, such as layout and loads, so the walk sees the
		// settled screen.
		ShadowLooper.idleMainLooper();
		View root = launcher.getWindow().getDecorView();
		StringBuilder screen = new StringBuilder();
		describe(root, screen);
		System.out.println("Screen " + launcher.getClass().getSimpleName() + ":\n" + screen);
		assertTrue(root.getWidth() > 0);

		// The width assert above matters here, since createBitmap rejects a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// FileOutputStream does not create the target directory; it has to exist already.
		try (FileOutputStream out = new FileOutputStream(new File("target", "start-screen.png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Depth-first walk. A view that is not VISIBLE skips its whole subtree. Every TextView,
	 * subclasses included, that has text adds one indented line tagged with its class's simple
	 * name.
	 */
	private static void describe(View view, StringBuilder screen) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			screen.append("  [").append(view.getClass().getSimpleName()).append("] ")
					.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), screen);
			}
		}
	}
}

/*
 * Drives SocialHubMessagesActivity with contacts and messages written straight to the database,
 * and opens it with a ContactItem read through HubContactsQuery. Presence changes are pushed by
 * reading the manager's private listeners list and calling each listener. A row inserted by raw
 * SQL becomes visible when the messaging engine's state is set. The class also supplies waitFor
 * and saveScreenshot, which the accounts tests use as well.
 */
package dramero.app.settings.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import dramero.app.DatabaseProvider;
import dramero.app.R;
import dramero.app.VippieApplication;
import dramero.app.service.hub.ContactItem;
import dramero.app.service.hub.ContactListControllerTest;
import dramero.app.service.hub.HubEventAdapter;
import dramero.app.service.hub.db.HubContactsQuery;
import dramero.app.service.xmpp.XmppPresence;
import dramero.app.service.xmpp.core.XmppAccountManager;
import dramero.app.service.xmpp.core.XmppService;

/**
 * The conversation screen opened with a contact read from the hub.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConversationScreenTest {
    private ServiceController<XmppService> xmppService;
    private ActivityController<SocialHubMessagesActivity> screen;

    @Before
    public void setUp() {
        xmppService = Robolectric.buildService(XmppService.class).create();
        // Both contacts belong to account 1, which this class never stores or connects.
        ContactListControllerTest.storeContact(1, "bob@localhost", "Bob", 0);
        ContactListControllerTest.storeContact(1, "carol@localhost", "Carol", 0);
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        xmppService.destroy();
    }

    @Test
    public void showsConversationFollowsPresenceAndDeletes() throws Exception {
        // The expected view types below put a day separator before the first message and another
        // before the second, so this message lies on a different day from the other two.
        ContactListControllerTest.storeMessage("bob@localhost/phone", "Are you there?", 0, -1);
        ContactListControllerTest.storeMessage("bob@localhost/phone", "Hello", 0, 0);
        ContactListControllerTest.storeMessage("bob@localhost", "Hi Bob", 1, 0);
        SocialHubMessagesActivity activity = open("bob@localhost");
        ListView list = (ListView) activity.findViewById(R.id.sh_messages_list);
        waitFor(() -> list.getChildCount() == 5);

        // Day separator, incoming, day separator, incoming, outgoing.
        int[] kinds = { 2, 1, 2, 1, 0 };
        for (int i = 0; i < kinds.length; i++) {
            assertEquals(kinds[i], activity.messagesAdapter.getItemViewType(i));
        }
        assertEquals("Are you there?", text(list.getChildAt(1), R.id.sh_message_text));
        // The address shown is the bare JID, without the "/phone" resource that the message was
        // stored with.
        assertEquals("bob@localhost", text(list.getChildAt(1), R.id.sh_message_address));
        assertEquals("Today 09:01", text(list.getChildAt(3), R.id.sh_message_date));
        assertEquals("Hi Bob", text(list.getChildAt(4), R.id.sh_message_text));
        assertEquals("Me", text(list.getChildAt(4), R.id.sh_message_address));
        // A separator row is a plain TextView; only the length of its text is checked.
        assertTrue(((TextView) list.getChildAt(2)).getText().length() == 10);
        assertEquals(View.GONE, activity.findViewById(R.id.sh_messages_empty).getVisibility());

        // A presence change of the contact reaches the status view through the hub listeners.
        notifyPresence(new XmppPresence("bob@localhost", 5, "In a meeting"));
        waitFor(() -> activity.statusView.getText().toString().equals("Do not disturb"));
        saveScreenshot(activity, "conversation-screen.png");

        // A separator offers no menu; Delete from a received row's menu removes it, and its day.
        assertFalse(list.getChildAt(0).performLongClick());
        assertTrue(list.getChildAt(1).performLongClick());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Five children become three: the deleted message and the separator of its day both go.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("Hello", text(list.getChildAt(1), R.id.sh_message_text));
        assertEquals(0, ContactListControllerTest.count("SELECT COUNT(*) FROM message WHERE body = 'Are you there?'"));

        // A row stored behind the engine's back shows once the engine's state changes.
        DatabaseProvider.getDatabase().execSQL("INSERT INTO message (type, address, body, date, status)"
                + " SELECT type, address, ?, date, status FROM message WHERE body = ?", new Object[] { "Back", "Hello" });
        // The state change is what makes the screen reload and show the copied row.
        VippieApplication.getMessagingEngine().setState(1);
        waitFor(() -> list.getChildCount() == 4);
    }

    @Test
    public void emptyConversationBlankTextAndOfflineAccount() throws Exception {
        SocialHubMessagesActivity activity = open("carol@localhost");
        TextView empty = (TextView) activity.findViewById(R.id.sh_messages_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No messages yet.", empty.getText().toString());

        View send = activity.findViewById(R.id.sh_send_message);
        // A click with empty input shows no toast; the count below confirms that nothing was
        // stored.
        send.performClick();
        assertEquals(null, ShadowToast.getLatestToast());

        // Account 1 has no connection: nothing is sent and the offline message shows.
        activity.messageInput.setText("Anybody there?");
        send.performClick();
        assertEquals("Your account is not connected. The message was not sent.", ShadowToast.getTextOfLatestToast());
        // The typed text stays in the input, so the user can send it again.
        assertEquals("Anybody there?", activity.messageInput.getText().toString());
        assertEquals(0, ContactListControllerTest.count("SELECT COUNT(*) FROM message"));
    }

    /**
     * Opens the screen as the hub would: with the contact item read from the contacts query.
     */
    private SocialHubMessagesActivity open(String jid) {
        // The contact is taken from the first row of the search, so the JID must match a stored
        // contact.
        Cursor cursor = HubContactsQuery.search(RuntimeEnvironment.getApplication(), jid);
        cursor.moveToFirst();
        ContactItem contact = HubContactsQuery.readContact(cursor);
        // Closed before the activity starts; the ContactItem already holds the values that were
        // read.
        cursor.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SocialHubMessagesActivity.class);
        intent.putExtra(SocialHubMessagesActivity.EXTRA_CONTACT, contact);
        screen = Robolectric.buildActivity(SocialHubMessagesActivity.class, intent).setup();
        return screen.get();
    }

    static void notifyPresence(XmppPresence presence) throws Exception {
        // listeners is private, so it is read through reflection and each entry is cast to
        // HubEventAdapter.
        Field field = XmppAccountManager.class.getDeclaredField("listeners");
        field.setAccessible(true);
        for (Object listener : (Iterable<?>) field.get(XmppAccountManager.getInstance())) {
            ((HubEventAdapter) listener).onPresenceChanged(presence);
        }
    }

    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep and an idle main looper, about 5 seconds in all. The
        // final assert checks the condition once more, so a condition met after the last round
        // still passes.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void saveScreenshot(android.app.Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size; the PNG is written to the "target"
        // directory under the working directory.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

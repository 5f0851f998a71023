/*
 * Exercises the accounts screen without a server. Accounts point at port 1 so they never connect,
 * and connection states are injected by a reflective call to the manager's private
 * notifyStateChanged. The class also holds static helpers that the live test reuses: storing
 * accounts, filling the add-account form, picking a row-menu item, laying out and reading rows,
 * and flushHub. Each test gets a fresh XmppService from setUp; tearDown destroys the screen, if
 * one was opened, and then the service.
 */
package dramero.app.settings.social;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import dramero.app.DatabaseProvider;
import dramero.app.R;
import dramero.app.service.hub.HubContactsManager;
import dramero.app.service.hub.db.AccountTable;
import dramero.app.service.xmpp.AccountType;
import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.XmppError;
import dramero.app.service.xmpp.core.ConnectionState;
import dramero.app.service.xmpp.core.XmppAccountManager;
import dramero.app.service.xmpp.core.XmppService;

/**
 * Accounts screen branches that need no server: accounts stored offline (presence 7) are listed without
 * connecting; connection states are told through the manager's listener path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountsScreenTest {
    private ServiceController<XmppService> xmppService;
    /**
     * Set by open(); it stays null in tests that never open the screen.
     */
    private ActivityController<AccountsActivity> screen;
    private AccountsActivity activity;

    @Before
    public void setUp() {
        xmppService = Robolectric.buildService(XmppService.class).create();
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        xmppService.destroy();
    }

    @Test
    public void errorStatesShowInTheRow() throws Exception {
        // Rows follow the order of insertion here: bob is at row 0 and carol at row 1.
        XmppAccount wrong = storeOffline(AccountType.CUSTOM, "bob", "Away from desk");
        XmppAccount down = storeOffline(AccountType.GOOGLE, "carol", "Working");
        open(2);

        // Error 4 is expected to replace the presence text with "Invalid credentials", while error
        // 2 leaves the stored status text in place.
        notifyState(wrong, ConnectionState.CONNECTION_ERROR, new XmppError(4));
        notifyState(down, ConnectionState.CONNECTION_ERROR, new XmppError(2));
        View wrongRow = row(activity, 0);
        assertEquals("Connection error", text(wrongRow, R.id.sh_connection_state));
        assertEquals("Invalid credentials", text(wrongRow, R.id.sh_account_presence_text));
        // Any other code keeps the row and shows the status text.
        View downRow = row(activity, 1);
        assertEquals("Connection error", text(downRow, R.id.sh_connection_state));
        assertEquals("Working", text(downRow, R.id.sh_account_presence_text));
    }

    @Test
    public void formThatFailsTheCheckAddsNothingAndBadPortShowsToast() throws Exception {
        open(0);
        // An empty username fails the form's check. flushHub makes sure that any add the form
        // queued has run before the asserts, so an empty table means that nothing was queued.
        fillAccountForm(activity, "", "secret", "127.0.0.1", "5222");
        flushHub(activity);
        assertEquals(0, AccountTable.getAccounts(DatabaseProvider.getDatabase()).size());
        assertEquals(0, activity.accountsAdapter.getCount());

        // A non-numeric port gets past the form and fails later. Its toast only appears once the
        // main looper has run.
        fillAccountForm(activity, "dave", "secret", "127.0.0.1", "port");
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Adding account failed! "));
        flushHub(activity);
        assertEquals(0, AccountTable.getAccounts(DatabaseProvider.getDatabase()).size());
    }

    @Test
    public void presenceMenusAndDialogSetThePresence() throws Exception {
        storeOffline(AccountType.FACEBOOK, "erin", "Gone");
        XmppAccount frank = storeOffline(AccountType.CUSTOM, "frank", "Away");
        open(2);

        // The avatar opens the provider's menu: Facebook has Available, Away, Offline.
        row(activity, 0).findViewById(R.id.sh_account_avatar).performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The third item, "Offline", is read back to confirm the order of the Facebook menu.
        assertEquals(3, menu.getListView().getAdapter().getCount());
        assertEquals("Offline", menu.getListView().getAdapter().getItem(2));
        menu.dismiss();

        // The status icon: "Available" brings the offline account back (a handler that connects).
        row(activity, 1).findViewById(R.id.sh_account_status).performClick();
        menu = ShadowAlertDialog.getLatestAlertDialog();
        // A custom account's status menu has six items.
        assertEquals(6, menu.getListView().getAdapter().getCount());
        shadowOf(menu).clickOnItem(0);
        // The hub worker must apply the choice before the handler map is checked.
        flushHub(activity);
        assertTrue(((XmppAccountManager) XmppAccountManager.getInstance()).getHandlers().containsKey(frank));

        // The presence text opens PresenceDialog: a presence and a text.
        row(activity, 1).findViewById(R.id.sh_account_presence_text).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Spinner presence = (Spinner) dialog.findViewById(R.id.sh_presence_type);
        // Choosing "Available" set the presence that the spinner now starts at.
        assertEquals(0, presence.getSelectedItemPosition());
        presence.setSelection(5);
        ((EditText) dialog.findViewById(R.id.sh_presence_text)).setText("On holiday");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        flushHub(activity);
        // Spinner position 5 is stored as status 7, the offline value from the class comment, so
        // the handler is dropped.
        assertEquals(7, stored(frank).getStatus());
        assertEquals("On holiday", stored(frank).getStatusText());
        assertTrue(!((XmppAccountManager) XmppAccountManager.getInstance()).getHandlers().containsKey(frank));
    }

    @Test
    public void launcherAsksForPhoneStateAndNotifications() throws Exception {
        open(0);
        // Both permissions are requested in one request, in this order, when the screen opens.
        assertArrayEquals(new String[] { Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS },
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    /**
     * Long press on a row, then the item of its menu with the title.
     */
    static void rowMenu(AccountsActivity activity, int position, String title) {
        // The long press opens the row menu as the latest AlertDialog; its items are matched by
        // the toString of each adapter item.
        row(activity, position).performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            if (menu.getListView().getAdapter().getItem(i).toString().equals(title)) {
                shadowOf(menu).clickOnItem(i);
                return;
            }
        }
        // Throwing makes a wrong or missing title fail the test instead of doing nothing.
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Add account, "Other XMPP server", then the form filled in and OK.
     */
    static void fillAccountForm(AccountsActivity activity, String username, String password, String host, String port) {
        activity.findViewById(R.id.sh_add_account).performClick();
        // Item 2 of the provider dialog opens the form for another server.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) form.findViewById(R.id.sh_account_username)).setText(username);
        ((EditText) form.findViewById(R.id.sh_account_password)).setText(password);
        ((EditText) form.findViewById(R.id.sh_account_host)).setText(host);
        ((EditText) form.findViewById(R.id.sh_account_port)).setText(port);
        ((EditText) form.findViewById(R.id.sh_account_domain)).setText("localhost");
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Stored with status 7, so the row is listed without a connection attempt.
     */
    static XmppAccount storeOffline(AccountType type, String username, String statusText) {
        // Nothing listens on port 1.
        return store(type, username, "secret", 1, 7, statusText);
    }

    /**
     * Builds the account from its type with a fixed host and domain, inserts it and keeps the
     * generated id. Tests need that id to re-read the account, to link contacts to it and to find
     * its handler.
     */
    static XmppAccount store(AccountType type, String username, String password, int port, int status, String statusText) {
        XmppAccount account = XmppAccount.fromType(type);
        account.setUsername(username);
        account.setPassword(password);
        account.setHost("127.0.0.1");
        account.setPort(port);
        account.setDomain("localhost");
        account.setStatus(status);
        account.setStatusText(statusText);
        account.setId(AccountTable.insertAccount(DatabaseProvider.getDatabase(), account));
        return account;
    }

    /**
     * Reads the saved row again, so asserts see what was written to the database, not the object
     * in memory.
     */
    private static XmppAccount stored(XmppAccount account) {
        return AccountTable.findAccount(DatabaseProvider.getDatabase(), account.getId());
    }

    /**
     * Waits for the expected number of rows, then flushes the hub, so work posted while the list
     * loaded has finished.
     */
    private void open(int rows) throws Exception {
        screen = Robolectric.buildActivity(AccountsActivity.class).setup();
        activity = screen.get();
        ConversationScreenTest.waitFor(() -> activity.accountsAdapter.getCount() == rows);
        flushHub(activity);
    }

    /**
     * Waits until the hub's worker has run what was posted, then runs the posted UI work.
     */
    static void flushHub(AccountsActivity activity) throws InterruptedException {
        // The latch is counted down by a task posted to the hub. When the latch opens, the worker
        // has reached that task; after 5 seconds the assert fails.
        CountDownLatch done = new CountDownLatch(1);
        ((HubContactsManager) activity.hubApi).post(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Runs the UI work that the hub work posted to the main thread.
        ShadowLooper.idleMainLooper();
    }

    static View row(AccountsActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.sh_accounts_list);
        // Lays the rows out now, in the list's own bounds.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // A child index equals an adapter position only while the list is scrolled to the top; a
        // missing child gives null.
        return list.getChildAt(position);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void notifyState(XmppAccount account, ConnectionState state, XmppError error) throws Exception {
        // notifyStateChanged is private, so it is reached through reflection on the singleton
        // manager. The main looper then runs the UI updates that the listeners posted.
        Method notify = XmppAccountManager.class.getDeclaredMethod("notifyStateChanged", XmppAccount.class, ConnectionState.class, XmppError.class);
        notify.setAccessible(true);
        notify.invoke(XmppAccountManager.getInstance(), account, state, error);
        ShadowLooper.idleMainLooper();
    }
}

/*
 * Runs the accounts and conversation screens with a real XmppService against a Prosody server that
 * is started once for the class, with alice, bob and dave registered. Each test stores accounts
 * directly in AccountTable with the AccountsScreenTest helpers, creates the service and then
 * builds the activity. Connections complete on other threads, so the tests read rows through
 * waitFor. The finally blocks destroy the screen and then the service, so no connection outlives
 * its test.
 */
package dramero.app.settings.social;

import static dramero.app.settings.social.AccountsScreenTest.row;
import static dramero.app.settings.social.AccountsScreenTest.store;
import static dramero.app.settings.social.AccountsScreenTest.text;
import static dramero.app.settings.social.ConversationScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import dramero.app.DatabaseProvider;
import dramero.app.R;
import dramero.app.VippieApplication;
import dramero.app.service.hub.ContactItem;
import dramero.app.service.hub.ContactListControllerTest;
import dramero.app.service.hub.db.AccountTable;
import dramero.app.service.xmpp.AccountType;
import dramero.app.service.xmpp.Prosody;
import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.core.AccountHandler;
import dramero.app.service.xmpp.core.XmppAccountManager;
import dramero.app.service.xmpp.core.XmppService;

/**
 * The accounts and conversation screens against a real XMPP server (Prosody on 127.0.0.1).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountsLiveTest {
    /**
     * Shared by every test; each stored account points at its port on 127.0.0.1.
     */
    private static Prosody prosody;

    @BeforeClass
    public static void startServer() throws Exception {
        prosody = new Prosody();
        prosody.start();
        prosody.register("alice", "secret");
        prosody.register("bob", "secret");
        prosody.register("dave", "secret");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        prosody.stop();
    }

    @Test
    public void listsStoredAccountsAndAddsOneThatConnects() throws Exception {
        // A Google account with status 3 and a nickname that is saved with updateAccount before
        // the screen opens; the row is expected to show the nickname rather than the JID.
        XmppAccount alice = store(AccountType.GOOGLE, "alice", "secret", prosody.getPort(), 3, "At lunch");
        alice.setNickname("Alice");
        AccountTable.updateAccount(DatabaseProvider.getDatabase(), alice);
        // bob exists on the server, but this password is wrong, so this row carries the error
        // states.
        store(AccountType.CUSTOM, "bob", "wrong", prosody.getPort(), 2, "Here");
        // Port 1 has no server, so carol never connects.
        store(AccountType.CUSTOM, "carol", "secret", 1, 2, "Working");
        // The service is created before the activity, as in every test here.
        ServiceController<XmppService> xmppService = Robolectric.buildService(XmppService.class).create();
        ActivityController<AccountsActivity> screen = Robolectric.buildActivity(AccountsActivity.class).setup();
        AccountsActivity activity = screen.get();
        try {
            // Waits for all three rows, for alice to connect and for bob's presence text to be
            // replaced; the single asserts below read rows that are then stable.
            waitFor(() -> activity.accountsAdapter.getCount() == 3
                    && text(row(activity, 0), R.id.sh_connection_state).equals("Connected")
                    && text(row(activity, 1), R.id.sh_account_presence_text).equals("Invalid credentials"));
            assertEquals("Alice", text(row(activity, 0), R.id.sh_account_name));
            assertEquals("At lunch", text(row(activity, 0), R.id.sh_account_presence_text));
            // The provider icon is the row's background; it is compared by the resource id it was
            // created from.
            assertEquals(R.drawable.google_icon, shadowOf(row(activity, 0).findViewById(R.id.sh_account_provider).getBackground()).getCreatedFromResId());
            ImageView status = (ImageView) row(activity, 0).findViewById(R.id.sh_account_status);
            // Stored status 3 is expected to show the away icon.
            assertEquals(R.drawable.presence_away, shadowOf(status.getDrawable()).getCreatedFromResId());
            assertEquals("Connection error", text(row(activity, 1), R.id.sh_connection_state));
            // The server-down account stays listed while it retries.
            assertEquals("carol@localhost", text(row(activity, 2), R.id.sh_account_name));
            ConversationScreenTest.saveScreenshot(activity, "accounts-screen.png");

            // Adds dave through the form; the new account must become the fourth row and connect.
            AccountsScreenTest.fillAccountForm(activity, "dave", "secret", "127.0.0.1", String.valueOf(prosody.getPort()));
            waitFor(() -> activity.accountsAdapter.getCount() == 4
                    && text(row(activity, 3), R.id.sh_connection_state).equals("Connected"));
            assertEquals("dave@localhost", text(row(activity, 3), R.id.sh_account_name));
        } finally {
            screen.pause().stop().destroy();
            xmppService.destroy();
        }
    }

    @Test
    public void reopenedShowsStatesAndRowMenuEditsAndRemoves() throws Exception {
        XmppAccount alice = store(AccountType.CUSTOM, "alice", "secret", prosody.getPort(), 2, null);
        XmppAccount bob = store(AccountType.CUSTOM, "bob", "secret", prosody.getPort(), 2, null);
        ServiceController<XmppService> xmppService = Robolectric.buildService(XmppService.class).create();
        ActivityController<AccountsActivity> screen = Robolectric.buildActivity(AccountsActivity.class).setup();
        AccountsActivity first = screen.get();
        try {
            // Both accounts connect on the first screen. That screen is then destroyed and a new
            // one is built, which must again show both rows as connected.
            waitFor(() -> connected(first, 0) && connected(first, 1));
            screen.pause().stop().destroy();
            screen = Robolectric.buildActivity(AccountsActivity.class).setup();
            AccountsActivity activity = screen.get();
            waitFor(() -> connected(activity, 0) && connected(activity, 1));

            // A wrong password must show "Invalid credentials"; putting "secret" back must
            // reconnect the row.
            edit(activity, "wrong", "127.0.0.1");
            waitFor(() -> text(row(activity, 0), R.id.sh_account_presence_text).equals("Invalid credentials"));
            edit(activity, "secret", "127.0.0.1");
            waitFor(() -> connected(activity, 0));
            // The callback's own check: no host, no change.
            edit(activity, "wrong", "");
            // With no visible change to wait for, flushHub makes sure that any work queued by the
            // edit has run before the stored password is checked.
            AccountsScreenTest.flushHub(activity);
            assertEquals("secret", AccountTable.findAccount(DatabaseProvider.getDatabase(), alice.getId()).getPassword());
            assertTrue(connected(activity, 0));

            // Gives bob's account a hub contact, so that the removal can be seen to delete it.
            ContactListControllerTest.storeContact(bob.getId(), "alice@localhost", "Alice", 0);
            // The handler is taken before the removal, so that its connection can still be checked
            // after the account is gone.
            AccountHandler handler = (AccountHandler) ((XmppAccountManager) XmppAccountManager.getInstance()).getHandlers().get(bob);
            AccountsScreenTest.rowMenu(activity, 1, "Remove");
            waitFor(() -> activity.accountsAdapter.getCount() == 1);
            assertEquals(1, AccountTable.getAccounts(DatabaseProvider.getDatabase()).size());
            // A removal must delete the account, delete its hub contacts and disconnect its
            // handler.
            assertEquals(0, ContactListControllerTest.count("SELECT COUNT(*) FROM hub_contact WHERE account_id = " + bob.getId()));
            assertFalse(handler.isConnected());
        } finally {
            screen.pause().stop().destroy();
            xmppService.destroy();
        }
    }

    private static boolean connected(AccountsActivity activity, int position) {
        // Checks the count first, since row() returns null for a position that has no child yet.
        return activity.accountsAdapter.getCount() > position && text(row(activity, position), R.id.sh_connection_state).equals("Connected");
    }

    /** Edit on the first row: password and host changed, OK. */
    private static void edit(AccountsActivity activity, String password, String host) {
        AccountsScreenTest.rowMenu(activity, 0, "Edit");
        // The Edit item opens the account form as the latest AlertDialog.
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) form.findViewById(R.id.sh_account_password)).setText(password);
        ((EditText) form.findViewById(R.id.sh_account_host)).setText(host);
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void sendsTypedTextAndClearsTheInput() throws Exception {
        XmppAccount alice = store(AccountType.CUSTOM, "alice", "secret", prosody.getPort(), 2, null);
        ContactListControllerTest.storeContact(alice.getId(), "bob@localhost", "Bob", 0);
        ServiceController<XmppService> xmppService = Robolectric.buildService(XmppService.class).create();
        // No accounts screen is opened here, so registerAccounts starts the stored account's
        // connection.
        VippieApplication.getXmppManager().registerAccounts();
        // Built by hand instead of read through HubContactsQuery; the account id ties it to
        // alice's connection.
        ContactItem bob = new ContactItem();
        bob.setJid("bob@localhost");
        bob.setName("bob@localhost");
        bob.setAccountId(alice.getId());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SocialHubMessagesActivity.class);
        intent.putExtra(SocialHubMessagesActivity.EXTRA_CONTACT, bob);
        ActivityController<SocialHubMessagesActivity> screen = Robolectric.buildActivity(SocialHubMessagesActivity.class, intent).setup();
        SocialHubMessagesActivity activity = screen.get();
        try {
            // Sending needs a connected account, so the test waits before typing.
            waitFor(() -> VippieApplication.getXmppManager().isConnected(alice.getId()));
            activity.messageInput.setText("Hello Bob");
            activity.findViewById(R.id.sh_send_message).performClick();
            // The input is cleared right after the click, before any wait.
            assertEquals("", activity.messageInput.getText().toString());
            ListView list = (ListView) activity.findViewById(R.id.sh_messages_list);
            // Two children: the sent message is expected at index 1, after the row at index 0.
            waitFor(() -> list.getChildCount() == 2);
            assertEquals("Hello Bob", text(list.getChildAt(1), R.id.sh_message_text));
            // Exactly one stored message row has status 1 after the send.
            assertTrue(ContactListControllerTest.count("SELECT COUNT(*) FROM message WHERE status = 1") == 1);
        } finally {
            screen.pause().stop().destroy();
            xmppService.destroy();
        }
    }
}

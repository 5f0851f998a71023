/*
 * Tests the contact list controller over seeded hub data. Before each test it creates XmppService,
 * stores three contacts of account 1 with unread counts 2, 3 and 0, and stores three messages
 * through the app's messaging engine. The controller reports through a callback: searches arrive
 * in onRefreshed and full loads in onLoaded. Both feed queues that the test polls with a 5 s
 * timeout. deleteThread works off the test thread, so waitForWorker queues a latch behind it.
 */
package dramero.app.service.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Calendar;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import dramero.app.DatabaseProvider;
import dramero.app.VippieApplication;
import dramero.app.messages.ChatMessage;
import dramero.app.service.hub.db.HubContactsQuery;
import dramero.app.service.xmpp.core.XmppService;

/**
 * The contact list controller over stored hub contacts and messages, the contact summary and
 * the unread count.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactListControllerTest {
    private ServiceController<XmppService> xmppService;
    private ContactListController controller;
    /**
     * Hands cursors from the controller's callbacks to the test thread, which blocks on poll until
     * one arrives or the timeout returns null.
     */
    private final BlockingQueue<Cursor> loaded = new LinkedBlockingQueue<Cursor>();
    private final BlockingQueue<Cursor> refreshed = new LinkedBlockingQueue<Cursor>();

    @Before
    public void setUp() {
        xmppService = Robolectric.buildService(XmppService.class).create();
        // Unread counts 2 + 3 + 0 give the hub total of 5 that the second test expects.
        storeContact(1, "alice@localhost", "Alice", 2);
        storeContact(1, "bob@localhost", "Bob", 3);
        storeContact(1, "carol@localhost", null, 0);
        // Dated one day back, so "See you at six", stored today, becomes bob's last message in the
        // summary.
        storeMessage("bob@localhost/phone", "Are you there?", 0, -1);
        storeMessage("bob@localhost", "See you at six", 1, 0);
        storeMessage("alice@localhost", "Hello Alice", 1, 0);

        controller = new ContactListController();
        controller.setCallback(new CursorCallback() {
            @Override
            public void onRefreshed(Cursor cursor) {
                refreshed.add(cursor);
            }

            @Override
            public void onLoaded(Cursor cursor) {
                loaded.add(cursor);
            }
        });
    }

    @After
    public void tearDown() {
        controller.destroy();
        xmppService.destroy();
    }

    @Test
    public void loadsSearchesClearsAndDeletesThread() throws Exception {
        // An upper-case query still finds Bob, so the match ignores case.
        controller.searchContacts("BO");
        Cursor found = refreshed.poll(5, TimeUnit.SECONDS);
        assertEquals(1, found.getCount());
        found.moveToFirst();
        ContactSummary summary = ContactSummary.fromCursor(found);
        assertEquals("Bob", summary.getName());
        assertEquals("bob@localhost", summary.getJid());
        assertEquals("See you at six", summary.getLastMessage());
        assertEquals(3, summary.getUnreadCount());
        assertEquals(1, summary.getContactsCount());
        assertTrue(summary.getDate() != null);
        ContactItem bob = HubContactsQuery.readContact(found);
        // readContact gives the JID as its name, while the summary above carries the display name
        // "Bob".
        assertEquals("bob@localhost", bob.getName());
        assertEquals(1L, bob.getAccountId());
        assertEquals(ContactType.REGULAR, bob.getType());

        controller.clearSearch();
        Cursor all = loaded.poll(5, TimeUnit.SECONDS);
        assertEquals(3, all.getCount());
        // Carol, who has no messages, is the third and last row of the full load.
        all.moveToPosition(2);
        ContactSummary carol = ContactSummary.fromCursor(all);
        assertEquals("carol@localhost", carol.getName());
        // No message yet: no date, no last message.
        assertNull(carol.getDate());
        assertNull(carol.getLastMessage());

        controller.deleteThread(bob);
        waitForWorker();
        // Only alice's message is left: the thread deletion removed both of bob's messages,
        // including the one addressed with a resource.
        assertEquals(1, count("SELECT COUNT(*) FROM message"));
        // Bob's 3 unread messages leave the hub's count with the thread.
        assertEquals(0, count("SELECT unread FROM hub_contact WHERE jid = 'bob@localhost'"));
        HubContactsManager hub = new HubContactsManager();
        // Before the deletion the total was 2 + 3 = 5; dropping bob's 3 leaves alice's 2.
        assertEquals(2, hub.getUnreadCount());
        hub.destroy();
    }

    @Test
    public void unreadCountIsTheSumOfTheContacts() {
        HubContactsManager hub = new HubContactsManager();
        assertEquals(5, hub.getUnreadCount());
        hub.destroy();
    }

    private void waitForWorker() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // Relies on the controller running posted tasks in order: once the latch opens, the
        // deletion queued before it has finished.
        controller.post(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    public static void storeContact(long accountId, String jid, String name, int unread) {
        ContentValues values = new ContentValues();
        values.put("account_id", accountId);
        values.put("jid", jid);
        values.put("name", name);
        values.put("unread", unread);
        // Written straight into hub_contact, bypassing the messaging engine; a null name is stored
        // as SQL NULL.
        DatabaseProvider.getDatabase().insert("hub_contact", null, values);
    }

    /**
     * Stores a message through the app's messaging engine; dayOffset 0 is today.
     */
    public static void storeMessage(String address, String text, int status, int dayOffset) {
        Calendar date = Calendar.getInstance();
        // A dayOffset of -1 moves the date to yesterday, with the time of day left as it is until
        // the next lines set it.
        date.add(Calendar.DAY_OF_MONTH, dayOffset);
        date.set(Calendar.HOUR_OF_DAY, 9);
        // The minute is the number of messages already stored, so messages get distinct, rising
        // times: the first stored is 09:00, the third 09:02.
        date.set(Calendar.MINUTE, (int) count("SELECT COUNT(*) FROM message"));
        VippieApplication.getMessagingEngine().addMessage(new ChatMessage(-1, 1, address, text, date.getTime(), status, -1L));
    }

    public static long count(String sql) {
        // Returns the first column of the first row as a long; the unread lookup uses it to read a
        // single value too.
        return android.database.DatabaseUtils.longForQuery(DatabaseProvider.getDatabase(), sql, null);
    }
}

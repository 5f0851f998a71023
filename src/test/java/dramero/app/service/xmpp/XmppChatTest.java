/*
 * Tests chat, presence, roster and avatars against a prosody with four users. Before the class
 * runs, alice and bob add each other and bob's vCard gets a three-byte avatar. The app itself logs
 * in as alice through connect, while the other users are plain Smack peers that send and collect
 * packets. Results are checked through hub events, database queries and the notification manager's
 * shadow, often polling with waitFor.
 */
package dramero.app.service.xmpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.packet.VCard;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dramero.app.ContextHolder;
import dramero.app.DatabaseProvider;
import dramero.app.VippieApplication;
import dramero.app.service.hub.ContactItem;
import dramero.app.service.hub.ContactListController;
import dramero.app.service.hub.HubContactsManager;
import dramero.app.service.hub.db.HubContactsQuery;
import dramero.app.service.xmpp.asmack.AsmackConnection;

/** Chat, roster and avatars: the app's account alice, plain Smack peers. */
@RunWith(RobolectricTestRunner.class)
public class XmppChatTest extends XmppTestBase {
	private static final byte[] AVATAR = { 1, 2, 3 };

	@BeforeClass
	public static void setUpServer() throws Exception {
		startProsody("alice", "bob", "carol", "dave");
		// alice and bob see each other; bob has an avatar
		XMPPConnection alice = peer("alice"), bob = peer("bob");
		alice.getRoster().createEntry("bob@localhost", "Bob", null);
		bob.getRoster().createEntry("alice@localhost", "Alice", null);
		VCard card = new VCard();
		card.setAvatar(AVATAR);
		card.save(bob);
		// Pauses for half a second before both setup sessions disconnect.
		Thread.sleep(500);
		alice.disconnect();
		bob.disconnect();
	}

	/**
	 * Reads one column of bob's hub_contact row for the given account; the column name goes into
	 * the SQL text, while the account id is bound as an argument.
	 */
	private static String bob(String column, XmppAccount account) {
		return query("SELECT " + column + " FROM hub_contact WHERE account_id = ? AND jid = 'bob@localhost'",
				String.valueOf(account.getId()));
	}

	private static byte[] bobAvatar() {
		// Not limited to one account: returns the first bob row's avatar blob, or null when there
		// is no row.
		Cursor cursor = DatabaseProvider.getDatabase().rawQuery("SELECT avatar FROM hub_contact WHERE jid = 'bob@localhost'", null);
		try {
			return cursor.moveToFirst() ? cursor.getBlob(0) : null;
		} finally {
			cursor.close();
		}
	}

	@Test
	public void messagesAreSentAndReceivedStoredCountedAndNotified() throws Exception {
		XMPPConnection bob = peer("bob");
		// Created before the app sends, so the chat message is queued for nextResult and cannot be
		// missed.
		PacketCollector inbox = bob.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		XmppAccount account = connect("alice");

		VippieApplication.getInstance().sendMessage("bob@localhost", "hello bob", account.getId());
		assertEquals("hello bob", ((Message) inbox.nextResult(10000)).getBody());
		// The sent message is stored with status 1; the incoming reply below is stored with 0.
		assertEquals("1", query("SELECT status FROM message WHERE address = 'bob@localhost' AND body = 'hello bob'"));

		Message reply = new Message("alice@localhost", Message.Type.chat);
		reply.setBody("hi alice");
		bob.sendPacket(reply);
		// Polls until bob's unread counter for alice's account reaches 1.
		waitFor(() -> "1".equals(bob("unread", account)));
		assertEquals("0", query("SELECT status FROM message WHERE body = 'hi alice'"));
		NotificationManager notifications = (NotificationManager) ContextHolder.getContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 1);
		bob.disconnect();
	}

	@Test
	public void subscriptionRequestIsAnsweredWithRequestAndPresence() throws Exception {
		connect("alice");
		XMPPConnection carol = peer("carol");
		PacketCollector received = carol.createPacketCollector(new AndFilter(new PacketTypeFilter(Presence.class),
				packet -> packet.getFrom().startsWith("alice@localhost")));
		Presence subscribe = new Presence(Presence.Type.subscribe);
		subscribe.setTo("alice@localhost");
		carol.sendPacket(subscribe);
		boolean request = false, presence = false;
		// Reads presences from alice until both a subscribe and an available one have arrived, in
		// either order, or a 10 s wait returns null.
		for (Presence p; !(request && presence) && (p = (Presence) received.nextResult(10000)) != null;) {
			request |= p.getType() == Presence.Type.subscribe;
			presence |= p.getType() == Presence.Type.available;
		}
		assertEquals("subscribe and presence", true, request && presence);
		carol.disconnect();
	}

	@Test
	public void invitedContactIsStoredAndDeletedAgain() throws Exception {
		XmppAccount account = connect("alice");
		HubContactsManager hub = new HubContactsManager();
		// dave is registered on the server but is in no roster before this invitation.
		hub.inviteContact(account, new XmppContact(XmppUri.parse("dave@localhost"), "Dave"));
		await("contact added");
		hub.destroy();
		String sql = "SELECT name FROM hub_contact WHERE account_id = ? AND jid = 'dave@localhost'";
		assertEquals("Dave", query(sql, String.valueOf(account.getId())));

		// The contact list removes it, with the contact item read as the hub reads it.
		Cursor cursor = HubContactsQuery.search(RuntimeEnvironment.getApplication(), "dave");
		cursor.moveToFirst();
		ContactItem contact = HubContactsQuery.readContact(cursor);
		cursor.close();
		ContactListController contacts = new ContactListController();
		contacts.removeContact(contact);
		await("contact deleted");
		contacts.destroy();
		assertNull(query(sql, String.valueOf(account.getId())));
	}

	@Test
	public void deletingAContactNotInTheRosterGivesErrorEleven() throws Exception {
		AsmackConnection client = new AsmackConnection();
		// A bare AsmackConnection logs in as alice without the service, so deleteContact's error
		// comes straight from the connection.
		client.register(prosody.getHost(), prosody.getPort(), Prosody.DOMAIN, "alice", "secret", "test", false);
		try {
			client.deleteContact(new XmppContact(XmppUri.parse("nobody@localhost")));
			fail();
		} catch (XmppException e) {
			assertEquals(11, e.getError().getCode());
		} finally {
			client.disconnect();
		}
	}

	@Test
	public void peerPresenceChangeReachesTableAndListeners() throws Exception {
		XmppAccount account = connect("alice");
		XMPPConnection bob = peer("bob");
		// Away mode with the text "lunch"; the app reports it as presence status 3 and stores both
		// in bob's row.
		Presence away = new Presence(Presence.Type.available, "lunch", 0, Presence.Mode.away);
		bob.sendPacket(away);
		await("contact presence bob@localhost 3");
		waitFor(() -> "3".equals(bob("presence", account)) && "lunch".equals(bob("presence_text", account)));
		bob.disconnect();
	}

	@Test
	public void avatarsAreFetchedWhenOutOfDateAndOnANewPhotoHash() throws Exception {
		XmppAccount account = connect("alice");
		waitFor(() -> bobAvatar() != null);
		assertArrayEquals(AVATAR, bobAvatar());
		// After the first fetch, avatar_sync for bob is 1.
		assertEquals("1", bob("avatar_sync", account));

		XMPPConnection bob = peer("bob");
		VCard card = new VCard();
		card.setAvatar(new byte[] { 4, 5 });
		card.save(bob);
		Presence presence = new Presence(Presence.Type.available);
		// A vcard-temp:x:update element carrying the new photo hash is what makes the app fetch
		// bob's vCard again.
		DefaultPacketExtension update = new DefaultPacketExtension("x", "vcard-temp:x:update");
		update.setValue("photo", card.getAvatarHash());
		presence.addExtension(update);
		bob.sendPacket(presence);
		// The old avatar has 3 bytes and the new one 2, so a length of 2 shows the new image was
		// stored.
		waitFor(() -> bobAvatar().length == 2);
		assertArrayEquals(new byte[] { 4, 5 }, bobAvatar());
		bob.disconnect();
	}
}

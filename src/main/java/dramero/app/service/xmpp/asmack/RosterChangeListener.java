/*
 * Relays Smack roster events for one AsmackRoster to its XmppRoster callbacks. Added and updated
 * JIDs are looked up in the wrapped roster and wrapped as AsmackContacts, and deleted JIDs pass
 * through as plain strings. A presence change is reported as the roster's current presence for the
 * sender.
 */
package dramero.app.service.xmpp.asmack;

import java.util.ArrayList;
import java.util.Collection;

import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.packet.Presence;

import com.voipswitch.util.Logger;

import dramero.app.service.xmpp.RosterContact;
import dramero.app.service.xmpp.XmppPresence;

final class RosterChangeListener implements RosterListener {
	final AsmackRoster owner;

	RosterChangeListener(AsmackRoster roster) {
		this.owner = roster;
	}

	@Override
	public final void entriesAdded(Collection<String> entries) {
		Logger.info(String.format("XMPP asmack roster - entries added: %d",
				entries.size()));
		Collection<RosterContact> contacts = new ArrayList<RosterContact>(entries.size());
		for (String jid : entries) {
			// getEntry reads the roster's state at the moment the event is handled, so the wrapped
			// contact reflects the entry as it is then.
			RosterEntry entry = this.owner.roster.getEntry(jid);
			contacts.add(new AsmackContact(entry));
		}
		this.owner.onEntriesAdded(contacts);
	}

	@Override
	public final void entriesDeleted(Collection<String> entries) {
		Logger.info(String.format("XMPP asmack roster - entries deleted: %d",
				entries.size()));
		this.owner.onEntriesDeleted(entries);
	}

	@Override
	public final void entriesUpdated(Collection<String> entries) {
		Logger.info(String.format("XMPP asmack roster - entries updated: %d",
				entries.size()));
		Collection<RosterContact> contacts = new ArrayList<RosterContact>(entries.size());
		for (String jid : entries) {
			RosterEntry entry = this.owner.roster.getEntry(jid);
			contacts.add(new AsmackContact(entry));
		}
		this.owner.onEntriesUpdated(contacts);
	}

	@Override
	public final void presenceChanged(Presence presence) {
		String user = presence.getFrom();
		Logger.info(String
				.format("XMPP asmack roster - presence changed jid: %s presence: %s(%s) status: %s",
						user, presence.getType(), presence.getMode(), presence
								.getStatus()));
		// The roster presence is looked up by the packet's from address. The change is passed on
		// only when the two converted values are not the same object, and it is the roster's
		// value, not the packet's, that is passed on.
		Presence p = this.owner.roster.getPresence(user);
		XmppPresence status = PresenceConverter.toPresenceStatus(presence);
		XmppPresence newStatus = PresenceConverter.toPresenceStatus(p);
		if (status != newStatus) {
			this.owner.onPresenceChanged(newStatus);
		}
	}
}

/*
 * Keeps an account's roster entries and a set of change listeners. onEntriesAdded and
 * onEntriesUpdated replace any entry with the same JID, onEntriesDeleted removes entries by JID,
 * and each then notifies every listener. Presence is looked up through the subclass and only
 * forwarded on change. Both collections are copy-on-write, so lookups and notifications iterate
 * over a snapshot even if entries or listeners change meanwhile.
 */
package dramero.app.service.xmpp;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The roster of an account: its entries and the presence of each, with listeners for later
 * changes.
 */
public abstract class XmppRoster {
	/**
	 * Each write copies the whole list, which suits a roster that is read far more often than it
	 * is changed.
	 */
	private final List<RosterContact> entries = new CopyOnWriteArrayList<RosterContact>();
	/**
	 * Being a set, a listener added twice is held and notified only once.
	 */
	private final Set<XmppRosterEventListener> listeners = new CopyOnWriteArraySet<XmppRosterEventListener>();

	/**
	 * Unlike onEntriesAdded, this appends without first removing an entry that has the same JID.
	 */
	protected void addEntry(RosterContact contact) {
		entries.add(contact);
	}

	public int size() {
		return entries.size();
	}

	/**
	 * An index outside 0..size()-1 throws IndexOutOfBoundsException.
	 */
	public RosterContact get(int index) {
		return entries.get(index);
	}

	/**
	 * The entry with the given JID, or null.
	 */
	public RosterContact getItem(String jid) {
		// Linear scan that returns the first match; a null jid matches nothing and gives null.
		for (RosterContact entry : entries) {
			if (entry.getJid().equals(jid)) {
				return entry;
			}
		}
		return null;
	}

	public abstract XmppPresence getPresence(String jid);

	public void addListener(XmppRosterEventListener listener) {
		listeners.add(listener);
	}

	public void removeListener(XmppRosterEventListener listener) {
		listeners.remove(listener);
	}

	public void onEntriesAdded(Collection<RosterContact> added) {
		for (RosterContact entry : added) {
			removeEntry(entry.getJid());
			entries.add(entry);
		}
		// Listeners run only after the list is updated, so a listener calling getItem already sees
		// the new entries.
		for (XmppRosterEventListener listener : listeners) {
			listener.onRosterAdded(this, added);
		}
	}

	public void onEntriesDeleted(Collection<String> jids) {
		for (String jid : jids) {
			removeEntry(jid);
		}
		for (XmppRosterEventListener listener : listeners) {
			listener.onEntriesDeleted(jids);
		}
	}

	public void onEntriesUpdated(Collection<RosterContact> updated) {
		for (RosterContact entry : updated) {
			removeEntry(entry.getJid());
			entries.add(entry);
		}
		for (XmppRosterEventListener listener : listeners) {
			listener.onEntriesUpdated(this, updated);
		}
	}

	/**
	 * The roster's entries are not touched; the presence change is only passed on.
	 */
	public void onPresenceChanged(XmppPresence presence) {
		for (XmppRosterEventListener listener : listeners) {
			listener.onRosterChanged(presence);
		}
	}

	private void removeEntry(String jid) {
		final RosterContact entry = getItem(jid);
		if (entry != null) {
			entries.remove(entry);
		}
	}
}

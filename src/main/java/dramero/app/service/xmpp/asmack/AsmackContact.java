package dramero.app.service.xmpp.asmack;

import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;

import dramero.app.service.xmpp.RosterContact;

/**
 * XMPP contact
 * 
 * This class is a wrapper around a Smack contact (a roster entry)
 * 
 */
public final class AsmackContact extends RosterContact {
	/**
	 * Name and JID are read from the wrapped entry on every call rather than stored here.
	 */
	private RosterEntry entry;

	public AsmackContact(RosterEntry e) {
		this.entry = e;
	}

	@Override
	public final String getName() {
		return this.entry.getName();
	}

	@Override
	public final String getJid() {
		return this.entry.getUser();
	}

	/**
	 * The first group of the entry, or null.
	 */
	@Override
	public final String getGroup() {
		for (RosterGroup group : this.entry.getGroups()) {
			return group.getName();
		}
		return null;
	}
}

/*
 * Wraps a Smack Roster as an XmppRoster. The constructor attaches a RosterChangeListener so later
 * roster pushes and presence changes reach the base class, and getPresence turns Smack's presence
 * for a user into an XmppPresence through PresenceConverter.
 */
package dramero.app.service.xmpp.asmack;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.packet.Presence;

import dramero.app.service.xmpp.RosterContact;
import dramero.app.service.xmpp.XmppPresence;
import dramero.app.service.xmpp.XmppRoster;

public final class AsmackRoster extends XmppRoster {
	private final RosterListener listener = new RosterChangeListener(this);
	Roster roster;

	public AsmackRoster(Roster r) {
		this.roster = r;
		this.roster.addRosterListener(this.listener);
	}

	@Override
	protected final void addEntry(RosterContact contact) {
		super.addEntry(contact);
	}

	@Override
	public final XmppPresence getPresence(String user) {
		// When Smack has no presence for the user, the result keeps status -1 and an empty
		// description.
		int status = -1;
		String desc = "";
		Presence presence = this.roster.getPresence(user);
		if (presence != null) {
			status = PresenceConverter.toStatus(presence);
			desc = presence.getStatus();
		}
		return new XmppPresence(user, status, desc);
	}
}

package dramero.app.service.xmpp.asmack;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;

import dramero.app.service.xmpp.XmppPresence;

/**
 * Turns Smack presences into presence types, the reverse of AsmackConnection.sendPresence:
 * unavailable 7, available 2, away 3, chat 4, dnd 5, xa 6.
 */
final class PresenceConverter {

	private PresenceConverter() {
	}

	static int toStatus(Presence presence) {
		if (presence.getType() != Presence.Type.available) {
			return 7;
		}
		final Presence.Mode mode = presence.getMode();
		if (mode == null) {
			return 2;
		}
		switch (mode) {
		case away:
			return 3;
		case chat:
			return 4;
		case dnd:
			return 5;
		case xa:
			return 6;
		default:
			return 2;
		}
	}

	/**
	 * The presence of the sender's bare JID, as its roster entry is kept.
	 */
	static XmppPresence toPresenceStatus(Presence presence) {
		return new XmppPresence(StringUtils.parseBareAddress(presence.getFrom()), toStatus(presence),
				presence.getStatus());
	}
}

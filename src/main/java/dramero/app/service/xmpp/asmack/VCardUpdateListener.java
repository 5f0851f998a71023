/*
 * Turns vCard update presences from other users into avatar update events. register attaches this
 * listener with a filter for the vcard-temp:x:update extension. processPacket takes the sender's
 * bare JID, skips the connection's own user, and for a non-empty photo hash calls onAvatarUpdate
 * with an XmppAvatarInfo holding that JID and hash.
 */
package dramero.app.service.xmpp.asmack;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;

import com.voipswitch.util.Logger;

import dramero.app.service.xmpp.XmppAvatarInfo;

final class VCardUpdateListener implements PacketListener {
	final AsmackConnection owner;

	VCardUpdateListener(AsmackConnection connection) {
		this.owner = connection;
	}

	@Override
	public final void processPacket(Packet packet) {
		if (packet instanceof Presence) {
			Presence presence = (Presence) packet;
			PacketExtension pExt = presence.getExtension("x",
					"vcard-temp:x:update");
			if (pExt != null) {
				VCardUpdateExtension xUpdate = (VCardUpdateExtension) pExt;
				if (xUpdate != null) {
					// Both sides of the comparison are bare addresses, so a presence from another
					// resource of the same account also counts as self and is skipped.
					String from = StringUtils.parseBareAddress(presence
							.getFrom());
					// Own presences are skipped. The self JID is the bare JID the connection
					// logged in with.
					String selfJid = StringUtils.parseBareAddress(this.owner.getConnection()
							.getUser());
					if (!selfJid.equals(from)) {
						String imageHash = xUpdate.getImageHash();
						// A null or empty hash carries no avatar to fetch, so the presence is
						// dropped.
						if (imageHash != null && !imageHash.equals("")) {
							XmppAvatarInfo contact = null;
							contact = new XmppAvatarInfo(from, imageHash);
							Logger.info(String.format("vCard:x:update ready!",
									contact));
							this.owner.listeners.onAvatarUpdate(this.owner, contact);
						}
					}
				}
			}
		}
	}
}

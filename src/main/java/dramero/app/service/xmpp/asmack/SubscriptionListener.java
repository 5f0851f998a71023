/*
 * Reports incoming subscription requests on an AsmackConnection to the client's listeners. The
 * filter admits every presence packet, and processPacket keeps only type subscribe with a
 * non-empty sender, then calls onSubscriptionRequest with that sender.
 */
package dramero.app.service.xmpp.asmack;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

import com.voipswitch.util.Logger;

import dramero.app.util.StringUtil;

final class SubscriptionListener implements PacketListener {
	final AsmackConnection owner;

	SubscriptionListener(AsmackConnection connection) {
		this.owner = connection;
	}

	public static PacketFilter createFilter() {
		return new PacketTypeFilter(Presence.class);
	}

	@Override
	public final void processPacket(Packet packet) {
		Presence presence = (Presence) packet;
		// Every other presence type, including unsubscribe and subscribed, is ignored here.
		if (presence.getType() == Presence.Type.subscribe) {
			String from = presence.getFrom();
			if (!StringUtil.isEmpty(from)) {
				Logger.info(String.format(
						"XMPP asmack - subscription request arrived from: %s",
						from));
				this.owner.listeners.onSubscriptionRequest(this.owner, from);
			}
		}
	}
}

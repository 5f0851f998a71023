/*
 * Turns incoming chat and normal messages on an AsmackConnection into XmppMessage events for the
 * client's listeners. register attaches it with createFilter, so processPacket sees only Message
 * packets and its cast holds.
 */
package dramero.app.service.xmpp.asmack;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.OrFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

import com.voipswitch.util.Logger;

import dramero.app.service.xmpp.XmppMessage;
import dramero.app.util.StringUtil;

final class MessageListener implements PacketListener {
	final AsmackConnection owner;

	MessageListener(AsmackConnection connection) {
		this.owner = connection;
	}

	/**
	 * The OrFilter passes a message only when its type is chat or normal; error, groupchat and
	 * headline messages never reach processPacket.
	 */
	public static PacketFilter createFilter() {
		return new OrFilter(
				new MessageTypeFilter(Message.Type.chat), new MessageTypeFilter(
						Message.Type.normal));
	}

	@Override
	public final void processPacket(Packet packet) {
		Message msg = (Message) packet;
		Logger.info(String
				.format("XMPP asmack - message packet received type: %s sender: %s body: %s",
						msg.getType(), msg.getFrom(), msg.getBody()));
		String body = msg.getBody();
		String from = msg.getFrom();
		// A message with an empty sender or an empty body is logged but not forwarded.
		if (!StringUtil.isEmpty(from) && !StringUtil.isEmpty(body)) {
			XmppMessage message = new XmppMessage(from, body);
			this.owner.listeners.onMessageReceived(this.owner, message);
		}
	}
}

package dramero.app.service.xmpp.asmack;

import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.VCard;

import dramero.app.service.xmpp.XmppVCard;

/**
 * A vCard loaded with Smack; the address is the one it was loaded for.
 */
final class AsmackVCard extends XmppVCard {
	private final VCard vCard;

	AsmackVCard(VCard vCard) {
		this.vCard = vCard;
	}

	@Override
	public String getJid() {
		return StringUtils.parseBareAddress(vCard.getTo());
	}

	@Override
	public String getNickname() {
		return vCard.getNickName();
	}

	@Override
	public byte[] getAvatar() {
		return vCard.getAvatar();
	}

	@Override
	public String getAvatarHash() {
		return vCard.getAvatarHash();
	}
}

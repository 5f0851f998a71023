package dramero.app.service.xmpp;

/**
 * A user's vCard: the address it belongs to, nickname and avatar.
 */
public abstract class XmppVCard {

	public abstract String getJid();

	public abstract String getNickname();

	public abstract byte[] getAvatar();

	public abstract String getAvatarHash();

	@Override
	public String toString() {
		return String.format("vCard %s %s hash: %s", getJid(), getNickname(), getAvatarHash());
	}
}

/*
 * Represents the presence child that carries an avatar hash, in the element x and namespace
 * vcard-temp:x:update. VCardUpdateProvider builds it from incoming stanzas, and toXML writes it
 * back out.
 */
package dramero.app.service.xmpp.asmack;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * The vcard-temp:x:update element of a presence: the hash of the sender's avatar.
 */
public final class VCardUpdateExtension implements PacketExtension {
	private final String imageHash;

	VCardUpdateExtension(String imageHash) {
		this.imageHash = imageHash;
	}

	public String getImageHash() {
		return imageHash;
	}

	@Override
	public String getElementName() {
		return "x";
	}

	@Override
	public String getNamespace() {
		return "vcard-temp:x:update";
	}

	@Override
	public String toXML() {
		// The photo child appears only when a hash is set: "abc" gives the x element with photo
		// abc inside, and null gives an empty x element.
		return "<x xmlns=\"vcard-temp:x:update\">"
				+ (imageHash == null ? "" : "<photo>" + imageHash + "</photo>") + "</x>";
	}
}

/*
 * Reads a vcard-temp:x:update element into a VCardUpdateExtension, keeping the text of its photo
 * child as the hash.
 */
package dramero.app.service.xmpp.asmack;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parses &lt;x xmlns="vcard-temp:x:update"&gt;&lt;photo&gt;hash&lt;/photo&gt;&lt;/x&gt; into a
 * VCardUpdateExtension.
 */
public final class VCardUpdateProvider implements PacketExtensionProvider {

	@Override
	public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
		String hash = null;
		// Called with the parser on the opening x tag; the loop advances until the matching
		// closing x tag, so the stanza continues right after it.
		int event = parser.next();
		while (!(event == XmlPullParser.END_TAG && "x".equals(parser.getName()))) {
			if (event == XmlPullParser.START_TAG && "photo".equals(parser.getName())) {
				// nextText also moves past the closing photo tag; if there are several photo
				// elements, the last one's text wins, and with none the hash stays null.
				hash = parser.nextText();
			}
			event = parser.next();
		}
		return new VCardUpdateExtension(hash);
	}
}

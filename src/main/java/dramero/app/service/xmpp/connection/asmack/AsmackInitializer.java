/*
 * Registers Smack's vCard IQ provider for the vcard-temp namespace, so vCard replies are parsed
 * into VCard objects.
 */
package dramero.app.service.xmpp.connection.asmack;

import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.provider.VCardProvider;

/**
 * Registers the Smack providers the connections need (vCard), once.
 */
public final class AsmackInitializer {
	private static boolean prepared;

	private AsmackInitializer() {
	}

	/**
	 * Synchronized with the flag, so concurrent or repeated calls register the provider once only.
	 */
	public static synchronized void prepare() {
		if (!prepared) {
			ProviderManager.getInstance().addIQProvider("vCard", "vcard-temp", new VCardProvider());
			prepared = true;
		}
	}
}

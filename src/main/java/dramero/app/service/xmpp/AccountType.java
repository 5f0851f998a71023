package dramero.app.service.xmpp;

/**
 * Provider of an XMPP account. PREDEFINED is the account that follows the SIP credentials.
 */
public enum AccountType {
	PREDEFINED, GOOGLE, FACEBOOK, CUSTOM
}

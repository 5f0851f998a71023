package dramero.app.service.xmpp.core;

/**
 * Empty marker object held by {@link AccountHandler}.
 */
final class ConstructorMarker 
{
	/**
	 * No fields and no behavior; instances differ only by identity.
	 */
	ConstructorMarker() 
	{
	}
}

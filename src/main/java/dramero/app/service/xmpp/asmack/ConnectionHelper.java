package dramero.app.service.xmpp.asmack;

/**
 * Shared by all connections; holds nothing yet.
 */
final class ConnectionHelper {
}

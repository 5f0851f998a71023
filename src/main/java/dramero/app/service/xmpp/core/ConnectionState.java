/*
 * Connection states the manager stores per account and reports to listeners.
 */
package dramero.app.service.xmpp.core;

public enum ConnectionState {
	DISCONNECTED, CONNECTION_ERROR, CONNECTING, AUTHENTICATING, CONNECTED
}

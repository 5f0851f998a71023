package dramero.app.service.xmpp.asmack;

/**
 * A server ping running beside a connection; stopped when the connection is closed.
 */
interface Pinger {

	void stop();
}

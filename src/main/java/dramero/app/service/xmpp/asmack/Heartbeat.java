package dramero.app.service.xmpp.asmack;

/**
 * A keep-alive running beside a connection; cancelled when the connection is closed.
 */
interface Heartbeat {

	void cancel();
}

/*
 * Doubling reconnect delay with a cap: starting from 2000 ms, calls return 4000, 8000, 16000,
 * 32000, 64000 and then 60000 from then on. attempts counts calls since the last reset.
 */
package dramero.app.service.xmpp.connection;

final class ReconnectBackoff {

	final ConnectionManager manager;

	private long delay;

	private long attempts;

	ReconnectBackoff(ConnectionManager mgr) {
		manager = mgr;
		delay = 2000L;
		attempts = 0;
	}

	public final long nextDelay() {
		if (delay < 60000L) {
			delay = 2 * delay;
		} else {
			delay = 60000L;
		}

		attempts++;

		return delay;
	}

	public final long getAttempts() {
		return attempts;
	}

	public final void reset() {
		delay = 2000L;
		attempts = 0;
	}
}

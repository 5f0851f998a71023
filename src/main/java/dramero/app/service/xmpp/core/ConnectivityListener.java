/*
 * Turns every messaging-engine callback, whatever its state or event, into onReconnected on each
 * hub listener in the manager's shared listener set. The manager registers it with the engine in
 * start and removes it in stop.
 */
package dramero.app.service.xmpp.core;

import com.voipswitch.messaging.MessagingEvent;
import com.voipswitch.messaging.MessagingListener;

import java.util.Iterator;

import dramero.app.service.hub.HubEventAdapter;

final class ConnectivityListener implements MessagingListener {

	final XmppAccountManager manager;

	ConnectivityListener(final XmppAccountManager manager) {
		this.manager = manager;
	}

	private void notifyListeners() {
		for (final Iterator iterator = this.manager.listeners.iterator(); iterator.hasNext();) {
			final HubEventAdapter listener = (HubEventAdapter) iterator.next();
			listener.onReconnected();
		}
	}

	@Override
	public void onStateChanged(final int state) {
		notifyListeners();
	}

	@Override
	public void onEvent(final MessagingEvent event) {
		notifyListeners();
	}
}

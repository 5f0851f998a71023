// Stand-in for the SIP SDK's message manager (com.voipswitch.messaging.MessageManager): tells its
// listeners of stored messages.
package com.voipswitch.messaging;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class MessageManager {
	private final Set<MessageListener> messageListeners = new CopyOnWriteArraySet<MessageListener>();

	public void addListener(MessageListener listener) {
		messageListeners.add(listener);
	}

	public void removeListener(MessageListener listener) {
		messageListeners.remove(listener);
	}

	protected void notifyMessage(Message message) {
		for (MessageListener listener : messageListeners) {
			listener.onMessage(message);
		}
	}
}

// Stand-in for the SIP SDK's messaging engine listener (com.voipswitch.messaging.MessagingListener).
package com.voipswitch.messaging;

public interface MessagingListener {

	void onStateChanged(int state);

	void onEvent(MessagingEvent event);
}

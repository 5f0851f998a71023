// Stand-in for the SIP SDK's messaging store listener (com.voipswitch.messaging.MessageListener).
package com.voipswitch.messaging;

public interface MessageListener {

	void onStatusChanged(int status);

	void onMessage(Message message);
}

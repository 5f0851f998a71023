// Stand-in for the SIP SDK's messaging engine event (com.voipswitch.messaging.MessagingEvent);
// the app only passes it on.
package com.voipswitch.messaging;

public class MessagingEvent {
}

/*
 * Events a client raises to its registered listeners: avatars, incoming messages, subscription
 * requests, errors and closure. Each call passes the client so a receiver can tell which
 * connection it came from.
 */
package dramero.app.service.xmpp.connection;

import dramero.app.service.xmpp.XmppAvatarInfo;
import dramero.app.service.xmpp.XmppError;
import dramero.app.service.xmpp.XmppMessage;

public interface ClientListener {
	
    void onAvatarReceived(XmppClient client, XmppAvatarInfo contact, byte[] bytes);
    
    void onConnectionClosed(XmppClient client);
    
    void onAvatarUpdate(XmppClient client, XmppAvatarInfo contact);
    
    void onError(XmppClient client, XmppError error);
    
    void onMessageReceived(XmppClient client, XmppMessage message);
    
    void onSubscriptionRequest(XmppClient client, String from);
}

package dramero.app.service.xmpp.connection;

import dramero.app.service.xmpp.XmppAvatarInfo;
import dramero.app.service.xmpp.XmppError;
import dramero.app.service.xmpp.XmppMessage;

/**
 * Events raised by an XmppClient. ListenerSet sends each one to every registered listener, and
 * ConnectionListenerAdapter gives empty defaults.
 */
public interface ConnectionListener2 {
	
    void onAvatarReceived(XmppClient client, XmppAvatarInfo contact, byte[] bytes);
    
    void onConnected(XmppClient client);
    
    void onContactReceived(XmppClient client, XmppAvatarInfo contact);
    
    void onError(XmppClient client, XmppError error);
    
    void onRosterReceived(XmppClient client, XmppMessage message);
    
    void onTextReceived(XmppClient client, String from);
}

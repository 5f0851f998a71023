package dramero.app.service.hub;

import java.util.List;

import dramero.app.service.xmpp.XmppVCard;
import dramero.app.service.xmpp.XmppError;
import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.core.ConnectionState;

/**
 * Called from background threads, not the UI thread. Add, remove and update report only success.
 */
public interface HubContactsCallback {
    void onAccountsLoaded(List accounts);

    void onAccountState(XmppAccount account, ConnectionState state, XmppError error);

    void onContactUpdated(XmppAccount contact, XmppVCard update);

    void onDataChanged();

    void onAccountAdded(XmppAccount account);

    void onAccountRemoved(XmppAccount account);

    void onPresenceSent(XmppAccount account, int status, String statusText);

    void onAccountUpdated();
}

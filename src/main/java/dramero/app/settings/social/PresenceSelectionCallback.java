package dramero.app.settings.social;

import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.XmppPresence;

/**
 * Told the presence picked for an account in PresenceDialog.
 */
interface PresenceSelectionCallback
{
    void setPresence(XmppAccount account, XmppPresence presence);
}

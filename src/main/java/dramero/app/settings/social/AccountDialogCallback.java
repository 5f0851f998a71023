package dramero.app.settings.social;

import dramero.app.service.xmpp.XmppAccount;

/**
 * Told by AccountDialog's OK button: an added or changed account, or the exception that stopped
 * reading the form.
 */
interface AccountDialogCallback
{
    void onAccountAdded(XmppAccount account);

    void onAccountChanged(XmppAccount account);

    void onError(Exception exception);
}

package dramero.app.settings.social;

import dramero.app.service.xmpp.XmppError;
import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.core.ConnectionState;

/**
 * One row of the accounts list: an account plus its last known connection state and error. Equality
 * depends on the account alone.
 */
final class AccountItem
{
    private XmppAccount account;
    private ConnectionState state;
    private XmppError error;

    public AccountItem(XmppAccount account)
    {
        super();
        this.account = account;
    }

    /**
     * @return the account
     */
    final XmppAccount getAccount()
    {
        return account;
    }

    /**
     * @return the state
     */
    final ConnectionState getState()
    {
        // State is null until first set. Callers get DISCONNECTED instead, never null.
        return state == null ? ConnectionState.DISCONNECTED : state;
    }

    /**
     * @param state the state to set
     */
    final void setState(ConnectionState state)
    {
        this.state = state;
    }

    /**
     * @return the error
     */
    final XmppError getError()
    {
        return error;
    }

    /**
     * @param error the error to set
     */
    final void setError(XmppError error)
    {
        this.error = error;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        if (other == null)
        {
            return false;
        }
        // An exact class match, not instanceof, so a subclass never equals an AccountItem.
        if (getClass() != other.getClass())
        {
            return false;
        }

        AccountItem otherItem = (AccountItem) other;
        XmppAccount anotherAccount = otherItem.account;
        // Only the account is compared, which lets a freshly built AccountItem stand for a stored
        // one, as RemoveAccountItemRunnable relies on. A null account throws here.
        return account.equals(anotherAccount);
    }
}

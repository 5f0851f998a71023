/*
 * Declares the operations callers use on the XMPP accounts: starting and stopping over a database,
 * reading connection state and errors per account or account id, and managing the listeners,
 * accounts, presence, messages and contacts. Only the contract is declared here, so call order and
 * threading follow whatever class implements it.
 */
package dramero.app.service.xmpp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import dramero.app.service.hub.ContactItem;
import dramero.app.service.hub.HubEventAdapter;
import dramero.app.service.xmpp.core.ConnectionState;

/**
 * The XMPP accounts of the app: their connections, states, presence, contacts and messages.
 */
public interface AccountManager {

	void start(SQLiteDatabase database);

	void stop();

	ConnectionState getState(XmppAccount account);

	XmppError getError(XmppAccount account);

	ConnectionState getStateByAccountId(long accountId);

	void registerAccounts();

	void addListener(HubEventAdapter listener);

	void removeListener(HubEventAdapter listener);

	/**
	 * A raw List, so callers must cast its elements themselves.
	 */
	List getAccounts();

	boolean addAccount(XmppAccount account);

	boolean removeAccount(XmppAccount account);

	boolean updateAccount(XmppAccount account);

	void handleAccountStatus(XmppAccount account, XmppPresence presence);

	/**
	 * A failure comes back as an XmppException, whose getError gives the XmppError code.
	 */
	void sendMessage(XmppMessage message, long accountId) throws XmppException;

	boolean isConnected(long accountId);

	String getAccountName(long accountId);

	void addHandlerCallback(XmppListener listener);

	void startService(Context context);

	void stopService(Context context);

	void addContact(XmppAccount account, XmppContact contact) throws XmppException;

	void deleteContact(ContactItem contact);

	void unsupportedOperation();

	void pauseAll();
}

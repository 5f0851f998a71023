/*
 * Listens to SIP events. On a 200 response it copies the username and password from Settings into
 * the stored predefined account when either one differs. After a successful database update,
 * replaceAccount drops that account's contacts and builds and connects a new handler. All
 * registration callbacks are ignored.
 */
package dramero.app.service.xmpp.core;

import com.voipswitch.sip.SipEventListener;
import com.voipswitch.sip.SipRegistration;

import dramero.app.service.hub.db.AccountTable;
import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.AccountType;
import dramero.app.settings.Settings;

final class SipRegistrationListener implements SipEventListener{
	final XmppAccountManager manager;
	
	SipRegistrationListener(final XmppAccountManager manager){
		this.manager = manager;
	}

	@Override
	public void onRegistrationChanged(final SipRegistration registration) {}
	
	@Override
	public void onSipResponse(final int responseCode, final int statusGroup, final String reason){
		switch(responseCode){
		// 200 OK: keep the predefined account in sync with the current credentials
		case 200:
			final Settings settings = Settings.getInstance();
			final String username = settings.getUsername();
			final String password = settings.getPassword();
			
			final XmppAccount account = AccountTable.findAccountByType(manager.database, AccountType.PREDEFINED);
			if(account!=null && 
				(!account.getUsername().equals(username) ||
				!account.getPassword().equals(password))){
				
				account.setUsername(username);
				account.setPassword(password);
				if(AccountTable.updateAccount(manager.database, account)){
					// The same object is passed as both the new and the old account, so handler
					// removal and re-creation both key on this freshly updated account.
					manager.replaceAccount(account, account);
				}
			}
		
			break;
		}
	}

	@Override
	public void onRegistered() {}

	@Override
	public void onUnregistered() {}

	@Override
	public void onRegistrationError() {}
}

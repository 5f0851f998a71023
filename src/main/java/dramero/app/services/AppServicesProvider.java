/*
 * Gives read-only access to the shared balance, SIP, callback and activation services. AppServices
 * implements it and returns the same object from each getter every time.
 */
package dramero.app.services;

import dramero.app.activation.ActivationService;
import dramero.app.services.balance.BalanceManager;
import dramero.app.services.callback.CallbackManager;
import dramero.app.services.sip.SipService;

public interface AppServicesProvider {
	
	public abstract BalanceManager getBalance();
	
	public abstract SipService getSipService();
	
	public abstract CallbackManager getCallbackService();
	
	public abstract ActivationService getActivationService();
}

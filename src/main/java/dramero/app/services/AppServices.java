/*
 * Builds and holds a single shared set of app services behind the AppServicesProvider interface.
 * The first getInstance call creates every service in the private constructor. The balance manager
 * and the SIP service both receive the sip object read from VippieApplication at that moment.
 * Later calls return the same object, and its getters only hand back the stored services.
 */
package dramero.app.services;

import dramero.app.VippieApplication;
import dramero.app.activation.ActivationService;
import dramero.app.activation.ActivationServiceImpl;
import dramero.app.services.balance.BalanceManager;
import dramero.app.services.balance.BalanceManagerImpl;
import dramero.app.services.callback.CallbackClient;
import dramero.app.services.callback.CallbackManager;
import dramero.app.services.push.PushService;
import dramero.app.services.push.PushServiceImpl;
import dramero.app.services.sip.SipService;
import dramero.app.services.sip.SipServiceImpl;
import dramero.app.services.stats.StatsService;
import dramero.app.services.stats.StatsServiceImpl;

public class AppServices implements AppServicesProvider {

	private static AppServicesProvider instance = null;

	public static AppServicesProvider getInstance() {
		// Locking on the class stops two threads that call at the same time from each building an
		// instance.
		synchronized (AppServices.class) {
			if (instance == null) {
				instance = new AppServices();
			}
		}
		return instance;
	}

	/**
	 * This runs only through getInstance, so each service here is created once. getSip() is read
	 * once for each of the two sip-based services.
	 */
	private AppServices() {
		balance = new BalanceManagerImpl(VippieApplication.getInstance().getSip());
		sipService = new SipServiceImpl(VippieApplication.getInstance().getSip());
		callbackService = new CallbackClient();
		activationService = new ActivationServiceImpl();
		pushService = new PushServiceImpl();
		statsService = new StatsServiceImpl();
	}
	
	private BalanceManager balance = null;
	@Override
	public final BalanceManager getBalance() {
		return balance;
	}	

	private SipService sipService = null;
	@Override
	public final SipService getSipService() {
		return sipService;
	}	

	private CallbackManager callbackService = null;
	@Override
	public final CallbackManager getCallbackService() {
		return callbackService;
	}	

	private ActivationService activationService = null;
	@Override
	public final ActivationService getActivationService() {
		return activationService;
	}	

	private PushService pushService = null;

	private StatsService statsService = null;
}

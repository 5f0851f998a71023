/*
 * Tracks the account balance: listeners hear of changes, onEvent reacts to app events, and
 * getBalance returns the last value.
 */
package dramero.app.services.balance;

public interface BalanceManager {	
	public abstract void addListener(BalanceListener balanceListener);
	public abstract void removeListener(BalanceListener balanceListener);
	public abstract void onEvent(BalanceEvent event);
	public abstract String getBalance();
}

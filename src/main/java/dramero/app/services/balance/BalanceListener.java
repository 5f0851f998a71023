package dramero.app.services.balance;

public interface BalanceListener {
	/**
	 * Called when balance has changed.
	 * @param newBalance
	 */
	public abstract void onBalanceChanged(String newBalance);
}

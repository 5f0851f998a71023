/*
 * App events sent to BalanceManager.onEvent; BalanceManagerImpl reacts only to ON_FINISH_CALL.
 */
package dramero.app.services.balance;

public enum BalanceEvent {
	ON_REGISTRATION, ON_FINISH_CALL
}

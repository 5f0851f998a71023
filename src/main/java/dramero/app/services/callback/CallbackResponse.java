/*
 * Plain holder for one parsed callback service reply, filled field by field by
 * CallbackResponseHandler.
 */
package dramero.app.services.callback;

final class CallbackResponse {
	/**
	 * Result codes of a request itself, numbered from 100.
	 */
	public static final int CODE_OK = 100;
	public static final int CODE_FAIL = 101;
	public static final int CODE_AUTHORIZATION_FAIL = 102;
	public static final int CODE_LOGIN_SUCCESS = 103;
	public static final int CODE_WRONG_PARAMETERS = 104;
	
	/**
	 * Codes from here down report call and session progress. StatusPoller ignores 105 and ends the
	 * session on 2 and 4.
	 */
	public static final int CODE_SESSION_ENDED = 105;
	public static final int CODE_LOGIN_INCORRECT = 2;
	public static final int CODE_INSUFFICIENT_FUNDS = 16;
	public static final int CODE_NO_ANSWER = 11;
	public static final int CODE_BUSY = 10;
	public static final int CODE_CALL_REJECTED = 12;
	public static final int CODE_CLIENTS_CONNECTED = 9;
	public static final int CODE_CALL_ENDED_BECAUSE_OF_INSUFFICIENT_FUNDS = 17;
	
	public static final int CODE_SOURCE_ENDED_CALL = 31;
	public static final int CODE_DESTINATION_ENDED_CALL = 30;
	public static final int CODE_DESTINATION_CONNECTED = 29;
	public static final int CODE_SOURCE_CONNECTED = 28;
	public static final int CODE_SOURCE_IS_ALERTING = 27;
	public static final int CODE_DESTINATION_IS_ALERTING = 26;
	public static final int CODE_HANG_UP = 4;
	public static final int CODE_SOURCE_HAS_INSUFFICIENT_FUNDS = 32;
	public static final int CODE_DESTINATION_HAS_INSUFFICIENT_FUNDS = 33;
	public static final int CODE_REGISTERED_SUCCESSFUL = 3;
	public static final int CODE_WRONG_SOURCE_NUMBER = 24;
	public static final int CODE_WRONG_DESTINATION_NUMBER = 25;
	
	/**
	 * Stays 0 when the reply had no code element, and getResponse then returns null instead of
	 * this object.
	 */
	public int code;
	public String text;
	public String guid;
	public String accountState;
	
	CallbackResponse(){}
	
	/**
	 * Used when the worker threads join a reply into a string.
	 */
	public final String toString() {
		return "code="+code+" text=\""+text+"\" accountState="+accountState+" guid="+guid;
	}
}

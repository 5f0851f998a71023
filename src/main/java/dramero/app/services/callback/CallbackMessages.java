/*
 * Turns a callback service result code into a user-facing string from the app's string resources.
 * StartCallThread uses it for unsuccessful replies, and StatusPoller uses it for every status it
 * reports.
 */
package dramero.app.services.callback;

import android.content.res.Resources;

import dramero.app.R;
import dramero.app.ContextHolder;

public final class CallbackMessages {
	/**
	 * Reads resources from the context held by ContextHolder on each call, so that context must be
	 * set before any code is translated.
	 */
	protected static final String getMessage(int code) {
		String message = null;
		Resources resources = ContextHolder.getContext().getResources();
		// Codes are the CallbackResponse constants. Any value without a case falls to the default
		// string, for example CODE_SESSION_ENDED (105) or the 0 of a reply with no code.
		switch(code) {
			// Request results numbered from 100 and call progress codes sit side by side here.
			// Their order has no effect, since each case ends with break.
			case CallbackResponse.CODE_AUTHORIZATION_FAIL:
				message = resources.getString(R.string.callback_message_autorization_faild);
				break;
			case CallbackResponse.CODE_BUSY:
				message = resources.getString(R.string.callback_message_busy);
				break;
			case CallbackResponse.CODE_CALL_ENDED_BECAUSE_OF_INSUFFICIENT_FUNDS:
				message = resources.getString(R.string.callback_message_call_ended_because_of_insufficient_funds);
				break;
			case CallbackResponse.CODE_CALL_REJECTED:
				message = resources.getString(R.string.callback_message_call_rejected);
				break;
			case CallbackResponse.CODE_CLIENTS_CONNECTED:
				message = resources.getString(R.string.callback_message_clients_connected);
				break;
			case CallbackResponse.CODE_DESTINATION_CONNECTED:
				message = resources.getString(R.string.callback_message_destination_connected);
				break;
			case CallbackResponse.CODE_DESTINATION_ENDED_CALL:
				message = resources.getString(R.string.callback_message_destination_ended_call);
				break;
			case CallbackResponse.CODE_DESTINATION_HAS_INSUFFICIENT_FUNDS:
				message = resources.getString(R.string.callback_message_destination_has_insufficient_funds);
				break;
			case CallbackResponse.CODE_DESTINATION_IS_ALERTING:
				message = resources.getString(R.string.callback_message_destination_is_alerting);
				break;
			case CallbackResponse.CODE_FAIL:
				message = resources.getString(R.string.callback_message_faild);
				break;
			case CallbackResponse.CODE_HANG_UP:
				message = resources.getString(R.string.callback_message_hang_up);
				break;
			case CallbackResponse.CODE_INSUFFICIENT_FUNDS:
				message = resources.getString(R.string.callback_message_insufficient_funds);
				break;
			case CallbackResponse.CODE_LOGIN_INCORRECT:
				message = resources.getString(R.string.callback_message_login_incorrect);
				break;
			// CODE_LOGIN_SUCCESS and CODE_OK have strings too, though StartCallThread treats both
			// as success and does not look them up.
			case CallbackResponse.CODE_LOGIN_SUCCESS:
				message = resources.getString(R.string.callback_message_login_success);
				break;
			case CallbackResponse.CODE_NO_ANSWER:
				message = resources.getString(R.string.callback_message_no_answer);
				break;
			case CallbackResponse.CODE_OK:
				message = resources.getString(R.string.callback_message_ok);
				break;
			case CallbackResponse.CODE_REGISTERED_SUCCESSFUL:
				message = resources.getString(R.string.callback_message_registered_successful);
				break;
			case CallbackResponse.CODE_SOURCE_CONNECTED:
				message = resources.getString(R.string.callback_message_source_connected);
				break;
			case CallbackResponse.CODE_SOURCE_ENDED_CALL:
				message = resources.getString(R.string.callback_message_source_ended_call);
				break;
			case CallbackResponse.CODE_SOURCE_HAS_INSUFFICIENT_FUNDS:
				message = resources.getString(R.string.callback_message_source_has_insufficient_funds);
				break;
			case CallbackResponse.CODE_SOURCE_IS_ALERTING:
				message = resources.getString(R.string.callback_message_source_is_alerting);
				break;
			case CallbackResponse.CODE_WRONG_DESTINATION_NUMBER:
				message = resources.getString(R.string.callback_message_wrong_destination_number);
				break;
			case CallbackResponse.CODE_WRONG_PARAMETERS:
				message = resources.getString(R.string.callback_message_wrong_parameters);
				break;
			case CallbackResponse.CODE_WRONG_SOURCE_NUMBER:
				message = resources.getString(R.string.callback_message_wrong_source_number);
				break;
			// The default keeps the result a string for any integer, so listeners of
			// onStatusChanged and onCallError get text from this method.
			default:
				message = resources.getString(R.string.callback_message_default);
				break;
		}
		return message;
	}
}

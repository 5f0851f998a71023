/*
 * Starts, hangs up and ends callback calls. In CallbackClient these return at once and report back
 * through CallbackListeners.
 */
package dramero.app.services.callback;

public interface CallbackManager {	
	public abstract void addListener(CallbackListener listener);
	
	public abstract void removeListener(CallbackListener listener);

	public abstract void startCall(String login, String password, String srcNumber, String dstNumber, int type);

	public abstract void hangUp();

	public abstract void endCall();
	
	public abstract boolean isLoggedIn();
}

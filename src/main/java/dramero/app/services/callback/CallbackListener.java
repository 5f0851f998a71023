/*
 * Callbacks from CallbackClient's worker threads, so they arrive off the caller's thread.
 */
package dramero.app.services.callback;

public interface CallbackListener {

	public abstract void onCallStarted();
	public abstract void onStatusChanged(String message);
	public abstract void onCallHangUp();
	public abstract void onCallError(String message);
	public abstract void onCallEnd();
}

/*
 * Worker loop for the command executor. It waits on the shared lock until the queue has a command,
 * the client reports connected and no interrupt is pending, then takes the lowest-numbered command
 * and runs it outside the lock. A failing command is logged and the loop moves on, while an
 * interrupt ends it.
 */
package dramero.app.service.xmpp.connection;

import com.voipswitch.util.Log;

import dramero.app.service.xmpp.XmppException;
import dramero.app.service.xmpp.command.Command;

final class ExecutorThread extends Thread {

	final CommandExecutor executor;
	
	ExecutorThread(CommandExecutor executor) {
		this.executor = executor;
	}
  
  public final void run() {
    while (!isInterrupted()) {
      Command command = null;
      
      synchronized (executor.lock) {
        // Commands stay queued while the client is disconnected; the condition is re-checked each
        // time the lock is notified.
        while (!((executor.queue.size() > 0)
          && executor.client.isConnected()
          && !isInterrupted())) {
          try {
            executor.lock.wait();
          } catch (InterruptedException e) {
            // Thread is being shutdown
            Log.warn("XMPP command loop thread interrupted");
            return;
          }
        }
        
        command = executor.queue.poll();
      }
      
      // One final check before executing command
      if (!isInterrupted()) {
        try {
          // Running outside the lock lets submit add commands while a slow command executes.
          command.execute(executor.client, executor.listenerHolder.getListeners());
        } catch (XmppException e) {
        	Log.error(String.format("XMPP error while executing command: %s", command), e);
        } catch (Exception e) {
        	Log.error(String.format("Error while executing command: %s", command), e);
        }
      } else {
        Log.warn("XMPP command loop thread interrupted");
        return;
      }
    }

    Log.debug("XMPP command loop thread finished");
  }
}

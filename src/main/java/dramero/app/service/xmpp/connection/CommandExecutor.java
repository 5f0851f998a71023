/*
 * Queues commands in priority order and runs them on one background worker thread. submit starts
 * that thread on first use, adds the command and wakes the worker; close drops pending commands
 * and interrupts the worker. The queue and lock are shared with the worker, which reads the queue
 * only while holding the lock.
 */
package dramero.app.service.xmpp.connection;

import java.util.PriorityQueue;

import com.voipswitch.util.Log;

import dramero.app.service.xmpp.command.Command;
import dramero.app.service.xmpp.core.ListenerHolder;

public final class CommandExecutor {

	private ExecutorThread thread;
	
	private final CommandComparator comparator =  new CommandComparator();
	
	/**
	 * Capacity 30 only sizes the initial array; the queue grows past it.
	 */
	final PriorityQueue<Command> queue = new PriorityQueue<>(30, comparator);
	
	final Object lock = new Object();
	
	XmppClient client;
	
	ListenerHolder listenerHolder;
	
	public CommandExecutor(XmppClient client, ListenerHolder listenerHolder) {
		this.client = client;
		this.listenerHolder = listenerHolder;
	}
	
	public final void submit(Command command) {
		synchronized(lock) {
			if (thread == null) {
				thread = new ExecutorThread(this);
				thread.start();
			}
			queue.add(command);
			
			// Wakes a worker blocked waiting for work or for the client to connect.
			lock.notifyAll();
		}
	}
	
	public final void close() {
		Log.debug("XMPP command executor - closing");

		synchronized(lock) {
			synchronized(lock) {
				Log.debug("XMPP command executor - removing all pending commands");
				queue.clear();
			}

			if (thread != null) {
				// Interrupting ends the worker's wait with InterruptedException, and its loop then
				// returns.
				thread.interrupt();

				lock.notifyAll();
			}
		}
	}
}

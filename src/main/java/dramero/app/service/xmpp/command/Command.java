/*
 * Base type for every queued client operation. Each subclass records its account and a priority,
 * and the executor's comparator orders the queue by that priority.
 */
package dramero.app.service.xmpp.command;

import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.XmppException;
import dramero.app.service.xmpp.connection.XmppClient;
import dramero.app.service.xmpp.core.XmppListenerList;

public abstract class Command {

	// Lower values are executed first
	private int priority = 1;

	private XmppAccount account;
	
	/**
	 * Default priority 1 puts a command after priority-0 sends and presence updates but before
	 * priority-2 vCard fetches.
	 */
	public Command(final XmppAccount account) {
		this.account = account;
	}
	
	public Command(final XmppAccount account, final int priority) {
		this.account = account;
		this.priority = priority;
	}
	
	public final int getPriority() {
		return priority;
	}

	public final XmppAccount getAccount() {
		return account;
	}

	public abstract void execute(final XmppClient client, final XmppListenerList listeners) throws XmppException;
}

/*
 * Holds the listener list for one handler. getListeners never returns null: after
 * setListeners(null), as disconnect does, it falls back to one static list shared by all holders.
 */
package dramero.app.service.xmpp.core;

public final class ListenerHolder
{
	private static final XmppListenerList defaultListeners = new XmppListenerList();

	private XmppListenerList listeners;

	public final synchronized void setListeners(XmppListenerList listeners)
	{
		this.listeners = listeners;
	}

	public final synchronized XmppListenerList getListeners()
	{
		return this.listeners != null ? this.listeners : defaultListeners;
	}
}

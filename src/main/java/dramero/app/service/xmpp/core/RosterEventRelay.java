/*
 * Turns roster events of one account into per-contact listener events. Each added or updated entry
 * is converted to an XmppContact and reported in its own call, so three entries give three calls
 * and an empty collection gives none. Deleted jids and presence changes pass through as they come.
 * The account is read through getAccount, which takes the handler's lock once per event.
 */
package dramero.app.service.xmpp.core;

import java.util.Collection;

import dramero.app.service.xmpp.RosterContact;
import dramero.app.service.xmpp.XmppContact;
import dramero.app.service.xmpp.XmppPresence;
import dramero.app.service.xmpp.XmppRoster;
import dramero.app.service.xmpp.XmppRosterEventListener;
import dramero.app.service.xmpp.XmppUri;

/**
 * Roster listener used only internally; passes
 * roster events of the handled account on to the
 * current listeners.
 */
final class RosterEventRelay implements XmppRosterEventListener
{
	final AccountHandler accountHandler;

	RosterEventRelay(AccountHandler accountHandler)
	{
		this.accountHandler = accountHandler;
	}

	public final void onRosterAdded(XmppRoster roster, Collection<RosterContact> added)
	{
        for (RosterContact entry : added)
        {
    		accountHandler.listenerHolder.getListeners().onContactAdded(
                accountHandler.getAccount(), toContact(entry, roster));
        }
	}
	
	public final void onEntriesDeleted(Collection<String> jids)
	{
        for (String jid : jids)
        {
            accountHandler.listenerHolder.getListeners().onContactDeleted(
                accountHandler.getAccount(), jid);
        }
	}
	
	public final void onEntriesUpdated(XmppRoster roster, Collection<RosterContact> updated)
	{
        for (RosterContact entry : updated)
        {
    		accountHandler.listenerHolder.getListeners().onContactUpdated(
                accountHandler.getAccount(), toContact(entry, roster));
        }
	}

	public final void onRosterChanged(XmppPresence change)
	{
		accountHandler.listenerHolder.getListeners().onPresenceChanged(accountHandler.getAccount(), change);
	}
	
	private static XmppContact toContact(RosterContact entry, XmppRoster roster) 
	{
		String jid = entry.getJid();
		XmppUri uri = XmppUri.parse(jid);
		// The contact gets id -1, a URI parsed from the jid and the entry's name, and its group is
		// looked up in the roster by the same jid. For example, entry "ann@host" named "Ann" gives
		// XmppContact(-1, parse("ann@host"), "Ann", group of roster item "ann@host").
		return new XmppContact(-1L, uri, entry.getName(), roster.getItem(jid).getGroup());
	}
}

/*
 * Forwards a presence chosen in PresenceDialog to hubApi.setPresence. It reaches the adapter
 * through the PresenceClickListener that created it.
 */
package dramero.app.settings.social;

import dramero.app.service.xmpp.XmppPresence;
import dramero.app.service.xmpp.XmppAccount;

final class PresenceSelectionListener implements PresenceSelectionCallback
{
	final PresenceClickListener parent;

	PresenceSelectionListener(PresenceClickListener parent)
	{
		this.parent = parent;
	}

	@Override
	public void setPresence(XmppAccount account, XmppPresence presence)
	{
		parent.adapter.hubApi.setPresence(account, presence);
	}
}

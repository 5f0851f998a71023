/*
 * Opens a PresenceDialog for the account whose AccountItem getView stored as the tapped view's
 * tag, and routes the chosen presence through a PresenceSelectionListener.
 */
package dramero.app.settings.social;

import android.view.View;

final class PresenceClickListener implements View.OnClickListener
{
	final AccountAdapter adapter;

	PresenceClickListener(AccountAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v)
	{
		AccountItem item = (AccountItem) v.getTag();
		new PresenceDialog(adapter.getContext(), item.getAccount(), new PresenceSelectionListener(this)).show();
	}
}

/*
 * When the avatar is tapped, reads the AccountItem that AccountAdapter.getView stored as the
 * view's tag and picks the presence label array for the account's provider. It then shows a list
 * dialog whose choice is handled by a PresenceItemListener built from the adapter, resources and
 * account. The behaviour is the same as StatusClickListener's.
 */
package dramero.app.settings.social;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.view.View;

import dramero.app.R;
import dramero.app.service.xmpp.XmppAccount;

final class AvatarClickListener implements View.OnClickListener
{
	final AccountAdapter adapter;

	AvatarClickListener(AccountAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v)
	{
		// Works only because getView sets this tag on every bind, before any click can arrive.
		AccountItem item = (AccountItem) v.getTag();
		XmppAccount account = item.getAccount();
		Resources res = adapter.getContext().getResources();
		String[] presenceArray;
		// Same provider split as AccountAdapter.getPresenceValues, which returns the value arrays
		// for these label arrays.
		switch (account.getAccountType())
		{
		case FACEBOOK:
			presenceArray = res.getStringArray(R.array.xmpp_presence_fb);
			break;
		case GOOGLE:
			presenceArray = res.getStringArray(R.array.xmpp_presence);
			break;
		default:
			presenceArray = res.getStringArray(R.array.xmpp_presence);
			break;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.getContext());
		builder.setItems(presenceArray, new PresenceItemListener(adapter, res, account));
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
}

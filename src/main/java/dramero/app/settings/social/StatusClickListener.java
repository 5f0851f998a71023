/*
 * When the status icon is tapped, reads the AccountItem stored as the view's tag by
 * AccountAdapter.getView and picks Facebook's presence labels or the generic ones. It then shows a
 * list dialog whose choice goes to a PresenceItemListener built from the adapter, resources and
 * account. This mirrors AvatarClickListener, so a change to one probably belongs in the other.
 */
package dramero.app.settings.social;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.view.View;

import dramero.app.R;
import dramero.app.service.xmpp.XmppAccount;

final class StatusClickListener implements View.OnClickListener
{
	final AccountAdapter adapter;

	StatusClickListener(AccountAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v)
	{
		// The tag is set on every bind in getView, so it always names the account currently shown
		// in this row.
		AccountItem item = (AccountItem) v.getTag();
		XmppAccount account = item.getAccount();
		Resources res = adapter.getContext().getResources();
		String[] presenceArray;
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

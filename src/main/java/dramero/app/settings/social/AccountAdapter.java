/*
 * Binds each AccountItem to an account row showing the name, avatar, provider icon, presence icon,
 * connection-state label and a status text that an error message can replace. Each row's child
 * views are cached in an AccountViewHolder stored as the row's tag. On every bind, the avatar,
 * status and presence views get the current AccountItem as their own tag, so the click listeners
 * can find which account was tapped. Those listeners keep a reference to the adapter to reach its
 * context and hubApi.
 */
package dramero.app.settings.social;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.voipswitch.util.Logger;

import dramero.app.R;
import dramero.app.service.hub.HubContactsApi;
import dramero.app.service.xmpp.XmppError;
import dramero.app.service.xmpp.XmppPresence;
import dramero.app.service.xmpp.AccountType;
import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.core.ConnectionState;

final class AccountAdapter extends ArrayAdapter<AccountItem>
{
	private LayoutInflater inflater;
	/**
	 * Set once in the constructor to the account row layout and inflated by getView for each new
	 * row.
	 */
	private int itemLayout;
	/**
	 * Package-visible so PresenceSelectionListener can reach it through parent.adapter.hubApi to
	 * apply a chosen presence.
	 */
	HubContactsApi hubApi;

	// Presence values matching the presence menu items of the given provider
	static String[] getPresenceValues(Resources res, AccountType provider)
	{
		String[] presenceValues;
		// Only FACEBOOK gets its own value array; GOOGLE and every other provider share the
		// generic one, the same split the click listeners use for the label arrays.
		switch (provider)
		{
		case FACEBOOK:
			presenceValues = res.getStringArray(R.array.xmpp_presence_values_fb);
			break;
		case GOOGLE:
			presenceValues = res.getStringArray(R.array.xmpp_presence_values);
			break;
		default:
			presenceValues = res.getStringArray(R.array.xmpp_presence_values);
			break;
		}
		return presenceValues;
	}

	public AccountAdapter(Context context, HubContactsApi hubApi)
	{
		// Resource id 0 is passed because getView inflates the row layout itself instead of
		// relying on ArrayAdapter's default view.
		super(context, 0);
		this.hubApi = hubApi;
		this.itemLayout = R.layout.sh_account_item;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		AccountViewHolder holder;
		AccountItem item = getItem(position);

		// A null convertView means a fresh row: listeners are attached only here, once per row
		// view, and read the item from the view tag at click time, so recycled rows need no new
		// listeners.
		if (convertView == null)
		{
			convertView = inflater.inflate(itemLayout, null);
			holder = new AccountViewHolder();

			// Avatar
			ImageView avatar = convertView.findViewById(R.id.sh_account_avatar);
			avatar.setOnClickListener(new AvatarClickListener(this));

			// Provider icon
			ImageView provider = convertView.findViewById(R.id.sh_account_provider);

			// Status icon
			ImageView status = convertView.findViewById(R.id.sh_account_status);
			status.setOnClickListener(new StatusClickListener(this));

			// Connection state
			TextView connectionState = convertView.findViewById(R.id.sh_connection_state);

			// Presence text
			TextView presenceText = convertView.findViewById(R.id.sh_account_presence_text);
			presenceText.setOnClickListener(new PresenceClickListener(this));

			// Name
			TextView name = convertView.findViewById(R.id.sh_account_name);

			holder.setAvatar(avatar);
			holder.setProvider(provider);
			holder.setStatus(status);
			holder.setConnectionState(connectionState);
			holder.setPresenceText(presenceText);
			holder.setName(name);

			convertView.setTag(holder);
		}
		else
		{
			holder = (AccountViewHolder) convertView.getTag();
		}

		// Tags are reset on every bind because a recycled row may now show a different position; a
		// stale tag would make a click act on the wrong account.
		holder.avatar.setTag(item);
		holder.status.setTag(item);
		holder.presenceText.setTag(item);

		XmppAccount account = item.getAccount();

		// Name
		String name = (account.getNickname() == null) ? account.getJid() : account.getNickname();
		holder.name.setText(name);

		// Status text
		holder.presenceText.setText(account.getStatusText());

		// Avatar update
		byte[] avatar = account.getAvatar();
		// The placeholder must be set explicitly, or a recycled row would keep the previous
		// account's avatar.
		if (avatar != null)
		{
			// decodeByteArray returns null for bytes it cannot decode, which leaves the avatar
			// view empty.
			Bitmap bmp = BitmapFactory.decodeByteArray(avatar, 0, avatar.length);
			holder.avatar.setImageBitmap(bmp);
		}
		else
		{
			holder.avatar.setImageResource(R.drawable.calling_unknown_image);
		}

		// Status
		holder.status.setImageResource(XmppPresence.getIconResource(account.getPresence()));

		// Provider
		int providerIcon = 0;
		switch (account.getAccountType())
		{
		case GOOGLE:
			providerIcon = R.drawable.google_icon;
			break;

		case FACEBOOK:
			providerIcon = R.drawable.facebook_icon;
			break;

		case CUSTOM:
			providerIcon = R.drawable.ic_message_type_xmpp;
			break;
		}
		holder.provider.setBackgroundResource(providerIcon);

		// Connection state & error
		ConnectionState connectionState = item.getState();
		int textId = 0;
		// Any state not listed is shown as disconnected.
		switch (connectionState)
		{
		case DISCONNECTED:
			textId = R.string.xmpp_disconnected;
			break;

		case CONNECTING:
			textId = R.string.xmpp_connecting;
			break;

		case CONNECTED:
			textId = R.string.xmpp_connected;
			break;

		case CONNECTION_ERROR:
			textId = R.string.xmpp_connection_error;
			break;

		default:
			textId = R.string.xmpp_disconnected;
			break;
		}
		holder.connectionState.setText(getContext().getResources().getString(textId));

		// For non-connected state, presence is N/A
		if (connectionState.ordinal() <= ConnectionState.CONNECTING.ordinal())
		{
			holder.status.setImageResource(R.drawable.ic_list_contact_away);
		}

		Logger.debug(String.format("account [%s] -> error: %s", item.getAccount(), item.getError()));

		Resources res = getContext().getResources();
		XmppError error = item.getError();
		String statusText;
		if (error != null)
		{
			int resId = 0;
			// Only error code 4 has its own message; any other code keeps the account's status
			// text, or an empty string when that is null.
			switch (error.getCode())
			{
			case 4:
				resId = R.string.xmpp_error_invalid_credentials;
				break;
			}
			statusText = (resId != 0) ? res.getString(resId) : ((item.getAccount().getStatusText() != null) ? item.getAccount().getStatusText() : "");
		}
		else
		{
			// No errors - leave status text
			statusText = (item.getAccount().getStatusText() != null) ? item.getAccount().getStatusText() : "";
		}

		// This final value replaces the status text set earlier in this method.
		holder.presenceText.setText(statusText);

		return convertView;
	}
}

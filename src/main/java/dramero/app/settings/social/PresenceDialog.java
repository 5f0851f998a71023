/*
 * Builds a dialog whose spinner shows the account type's presence labels, and whose numeric codes
 * come from AccountAdapter.getPresenceValues. show() preselects the current status and fills the
 * text field; onClick maps the spinner position back through the same values to a status code. The
 * spinner and text field are set only in show(), so show() must run before any click. Cancel has
 * no listener, so only OK reaches the callback.
 */
package dramero.app.settings.social;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import dramero.app.R;
import dramero.app.service.xmpp.AccountType;
import dramero.app.service.xmpp.XmppAccount;
import dramero.app.service.xmpp.XmppPresence;

/**
 * Picks a presence from the provider's menu and a status text for an account; OK hands both to
 * the callback.
 */
final class PresenceDialog implements DialogInterface.OnClickListener
{
    final Context context;
    final XmppAccount account;
    final PresenceSelectionCallback callback;
    private Spinner presenceType;
    private EditText presenceText;

    PresenceDialog(Context context, XmppAccount account, PresenceSelectionCallback callback)
    {
        this.context = context;
        this.account = account;
        this.callback = callback;
    }

    final void show()
    {
        Resources res = context.getResources();
        // Labels and values are read by the same index, so position i of the label array must
        // describe position i of the values array.
        String[] labels = res.getStringArray(account.getAccountType() == AccountType.FACEBOOK ? R.array.xmpp_presence_fb : R.array.xmpp_presence);
        String[] values = AccountAdapter.getPresenceValues(res, account.getAccountType());

        View view = LayoutInflater.from(context).inflate(R.layout.sh_presence_dialog, null);
        presenceType = view.findViewById(R.id.sh_presence_type);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        presenceType.setAdapter(adapter);
        // The account's current presence is preselected when the menu has it.
        for (int i = 0;i < values.length;i++)
        {
            // Every value must parse as an integer or show() throws; if no value equals the
            // status, the spinner stays on its first item, and if several do, the last one wins
            // because the loop does not break.
            if (Integer.parseInt(values[i]) == account.getStatus())
            {
                presenceType.setSelection(i);
            }
        }
        presenceText = view.findViewById(R.id.sh_presence_text);
        presenceText.setText(account.getStatusText());

        new AlertDialog.Builder(context)
                .setTitle(R.string.sh_presence_dialog_title)
                .setView(view)
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        String[] values = AccountAdapter.getPresenceValues(context.getResources(), account.getAccountType());
        // The values are read again by position, so picking the third label sends values[2] parsed
        // as the status, along with the account's JID and the typed text as it stands.
        int status = Integer.parseInt(values[presenceType.getSelectedItemPosition()]);
        callback.setPresence(account, new XmppPresence(account.getJid(), status, presenceText.getText().toString()));
    }
}

package dramero.app.settings.social;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import dramero.app.R;
import dramero.app.service.xmpp.XmppAccount;

/**
 * Form over an account's connection fields. OK copies the form into the account and reports it to
 * the callback (AccountDialogClickListener); a stored account (one with an id) is being edited.
 */
final class AccountDialog
{
    final AccountsActivity activity;
    final XmppAccount account;
    final AccountDialogCallback callback;
    final boolean editMode;
    View formView;

    AccountDialog(AccountsActivity activity, XmppAccount account, AccountDialogCallback callback)
    {
        this.activity = activity;
        this.account = account;
        this.callback = callback;
        this.editMode = account.getId() > 0;
    }

    final void show()
    {
        formView = activity.getLayoutInflater().inflate(R.layout.sh_account_dialog, null);
        setText(R.id.sh_account_username, account.getUsername());
        setText(R.id.sh_account_password, account.getPassword());
        setText(R.id.sh_account_host, account.getHost());
        setText(R.id.sh_account_port, account.getPort() > 0 ? String.valueOf(account.getPort()) : null);
        setText(R.id.sh_account_domain, account.getDomain());
        setText(R.id.sh_account_nickname, account.getNickname());
        ((CheckBox) formView.findViewById(R.id.sh_account_secure)).setChecked(account.isSecure());

        AccountDialogClickListener listener = new AccountDialogClickListener(this);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.sh_account_dialog_title)
                .setView(formView)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .show();
    }

    private void setText(int id, String text)
    {
        ((EditText) formView.findViewById(id)).setText(text);
    }

    private String getText(int id)
    {
        return ((EditText) formView.findViewById(id)).getText().toString().trim();
    }

    /**
     * Copies the form into the account. A port that is not a number throws.
     */
    void readForm()
    {
        account.setUsername(getText(R.id.sh_account_username));
        account.setPassword(getText(R.id.sh_account_password));
        account.setHost(getText(R.id.sh_account_host));
        account.setPort(Integer.parseInt(getText(R.id.sh_account_port)));
        account.setDomain(getText(R.id.sh_account_domain));
        // An empty name leaves the row showing the JID.
        String nickname = getText(R.id.sh_account_nickname);
        account.setNickname(nickname.length() == 0 ? null : nickname);
        account.setSecure(((CheckBox) formView.findViewById(R.id.sh_account_secure)).isChecked());
    }
}

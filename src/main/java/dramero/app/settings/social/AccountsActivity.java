package dramero.app.settings.social;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Arrays;
import java.util.List;

import dramero.app.R;
import dramero.app.service.hub.HubContactsApi;
import dramero.app.service.hub.HubContactsManager;
import dramero.app.service.xmpp.AccountType;
import dramero.app.service.xmpp.XmppAccount;
import dramero.app.util.StringUtil;

/**
 * The XMPP accounts: one row per stored account with its state and presence, and a button that
 * adds one; a row's context menu edits, removes or logs out its account. Hub results reach the
 * list through AccountsServiceListener.
 */
public class AccountsActivity extends Activity
{
    static final String[] FACEBOOK_PERMISSIONS = { "xmpp_login", "publish_stream" };

    AccountAdapter accountsAdapter;
    HubContactsApi hubApi;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sh_accounts);

        hubApi = new HubContactsManager();
        hubApi.setCallback(new AccountsServiceListener(this));

        accountsAdapter = new AccountAdapter(this, hubApi);
        ListView list = findViewById(R.id.sh_accounts_list);
        list.setAdapter(accountsAdapter);
        list.setOnItemClickListener(new AccountItemClickListener(this));
        registerForContextMenu(list);

        findViewById(R.id.sh_add_account).setOnClickListener(new AddAccountClickListener(this));

        // The loaded accounts are listed and connected by AddAccountItemsRunnable.
        hubApi.loadAccounts();

        // The PSTN state needs READ_PHONE_STATE, the chat notification POST_NOTIFICATIONS (API 33).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            requestPermissions(new String[] { Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS }, 0);
        }
    }

    /**
     * A row's menu: Edit (not for Facebook), Remove, and Log out for Facebook.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
    {
        boolean facebook = rowAccount(menuInfo).getAccountType() == AccountType.FACEBOOK;
        if (!facebook)
        {
            menu.add(0, R.string.sh_edit_account, 0, R.string.sh_edit_account);
        }
        menu.add(0, R.string.sh_remove_account, 0, R.string.sh_remove_account);
        if (facebook)
        {
            menu.add(0, R.string.sh_facebook_logout, 0, R.string.sh_facebook_logout);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        XmppAccount account = rowAccount(item.getMenuInfo());
        switch (item.getItemId())
        {
        case R.string.sh_edit_account:
            new AccountDialog(this, account, new AccountsCallback(this)).show();
            break;
        case R.string.sh_remove_account:
            hubApi.removeAccount(account);
            break;
        case R.string.sh_facebook_logout:
            new FacebookLogin(account, hubApi).logout(this);
            break;
        }
        return true;
    }

    private XmppAccount rowAccount(ContextMenu.ContextMenuInfo menuInfo)
    {
        return accountsAdapter.getItem(((AdapterView.AdapterContextMenuInfo) menuInfo).position).getAccount();
    }

    @Override
    protected void onDestroy()
    {
        hubApi.destroy();
        super.onDestroy();
    }

    /**
     * Offers the account types a user can add; the labels of sh_account_types follow the same
     * order.
     */
    final void chooseAccountType()
    {
        List choices = Arrays.asList(AccountType.GOOGLE, AccountType.FACEBOOK, AccountType.CUSTOM);
        new AlertDialog.Builder(this)
                .setTitle(R.string.sh_choose_account_type)
                .setItems(R.array.sh_account_types, new AccountChoiceClickListener(this, choices))
                .show();
    }

    final void showToast(String message)
    {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    void showError(String message)
    {
        runOnUiThread(new ShowToastRunnable(this, message));
    }

    /**
     * An account can connect only with a username, a host and a positive port.
     */
    static boolean isValid(XmppAccount account)
    {
        return !StringUtil.isEmpty(account.getUsername()) && !StringUtil.isEmpty(account.getHost())
                && account.getPort() > 0;
    }
}

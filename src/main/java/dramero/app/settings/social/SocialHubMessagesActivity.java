/*
 * Shows one contact's conversation in a list whose items are cursors, with a send button and a row
 * menu that deletes a message. onCreate reads the contact from the intent and wires every view and
 * the adapter before it creates the ConversationManager and gives it the listener and then the
 * contact. This means the listener's work can use the adapter, status view and empty text.
 * onDestroy destroys the manager, then puts a null cursor into the adapter.
 */
package dramero.app.settings.social;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import dramero.app.R;
import dramero.app.service.hub.ContactItem;
import dramero.app.service.hub.ConversationItem;
import dramero.app.service.hub.ConversationManager;

/**
 * The conversation with one hub contact, passed as the ContactItem extra EXTRA_CONTACT. Messages
 * and the contact's presence arrive through MessagesServiceListener.
 */
public class SocialHubMessagesActivity extends Activity
{
    public static final String EXTRA_CONTACT = "contact";

    ContactItem contact;
    ConversationManager hubService;
    EditText messageInput;
    PresenceStatusView statusView;
    MessagesAdapter messagesAdapter;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sh_messages);

        // A missing extra leaves contact null, and that null is still handed to setContact below.
        contact = (ContactItem) getIntent().getSerializableExtra(EXTRA_CONTACT);

        statusView = findViewById(R.id.sh_contact_status);
        emptyText = findViewById(R.id.sh_messages_empty);
        messageInput = findViewById(R.id.sh_message_input);

        messagesAdapter = new MessagesAdapter(this);
        ListView list = findViewById(R.id.sh_messages_list);
        list.setAdapter(messagesAdapter);
        registerForContextMenu(list);

        findViewById(R.id.sh_send_message).setOnClickListener(new SendMessageClickListener(this));

        hubService = new ConversationManager();
        hubService.setListener(new MessagesServiceListener(this));
        hubService.setContact(contact);
    }

    @Override
    protected void onDestroy()
    {
        hubService.destroy();
        // Changing to a null cursor lets go of the adapter's current one after the manager is
        // gone.
        messagesAdapter.changeCursor(null);
        super.onDestroy();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
    {
        // Time-separator rows offer no menu.
        if (rowItem(menuInfo).getTimeSeparator() == null)
        {
            menu.add(R.string.sh_delete_message);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // The menu is only built for rows without a time separator and has a single item, so no
        // item id is checked here.
        hubService.deleteMessage(rowItem(item.getMenuInfo()).getMessage());
        return true;
    }

    private ConversationItem rowItem(ContextMenu.ContextMenuInfo menuInfo)
    {
        int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
        // The adapter item at the pressed position is cast to a Cursor and turned into a
        // ConversationItem, which serves both the menu check and the delete.
        return ConversationItem.fromCursor((Cursor) messagesAdapter.getItem(position));
    }

    /**
     * @param resId the text shown in place of the empty list; 0 hides it
     */
    final void showEmptyMessage(int resId)
    {
        // Zero is not a valid resource id, so it is used to hide the text instead of setting it.
        if (resId == 0)
        {
            emptyText.setVisibility(View.GONE);
        }
        else
        {
            emptyText.setText(resId);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    void showNotConnected()
    {
        Toast.makeText(this, R.string.sh_account_offline, Toast.LENGTH_LONG).show();
    }

    void clearInput()
    {
        messageInput.setText("");
    }
}

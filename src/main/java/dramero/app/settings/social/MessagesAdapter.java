/*
 * Shows a conversation as a list of rows read from a cursor. Each row is read into a
 * ConversationItem and gets one of three view types: a time separator, a message with status 0
 * (incoming layout), or any other message (outgoing layout). newView inflates the layout for that
 * type and caches its child views in a MessageViewHolder stored as the view's tag. bindView reads
 * the holder back and fills in the text, time, avatar and sender for that type. The adapter starts
 * without a cursor and shows rows only after changeCursor supplies one.
 */
package dramero.app.settings.social;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import dramero.app.R;
import dramero.app.service.hub.ContactItem;
import dramero.app.service.hub.ConversationItem;

public final class MessagesAdapter extends CursorAdapter
{
    private final LayoutInflater inflater;
    private final DateFormat dayFormat;
    private final DateFormat timeFormat;
    private final String todayLabel;
    private final String meLabel;

    public MessagesAdapter(Context context)
    {
        // There is no cursor yet, so the list stays empty until changeCursor is called.
        super(context, null);
        dayFormat = new SimpleDateFormat("MM-dd");
        // 24-hour format with minutes, so 9:05 in the evening prints as 21:05. The two labels
        // below are read from resources once here and reused for every row.
        timeFormat = new SimpleDateFormat("HH:mm");
        inflater = LayoutInflater.from(context);
        todayLabel = context.getString(R.string.date_today);
        meLabel = context.getString(R.string.messages_me);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.BaseAdapter#getViewTypeCount()
     */
    @Override
    public int getViewTypeCount()
    {
        // Must equal the number of distinct values getItemViewType returns (0, 1 and 2), so that
        // the list only recycles a row into a view of the same layout.
        return 3;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.BaseAdapter#getItemViewType(int)
     */
    @Override
    public int getItemViewType(int position)
    {
        // Moves the adapter's own cursor and reads the whole item just to pick the type. newView
        // and bindView pass the cursor's current position, so in those calls the cursor ends up
        // where it started.
        Cursor cursor = getCursor();
        cursor.moveToPosition(position);
        ConversationItem item = ConversationItem.fromCursor(cursor);
        // A separator takes priority over status: any row with a separator gets type 2, whatever
        // its status.
        if (item.getTimeSeparator() != null)
        {
            return 2;
        }
        if (item.getStatus() == 0)
        {
            return 1;
        }
        return 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.CursorAdapter#newView(android.content.Context, android.database.Cursor, android.view.ViewGroup)
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        View messageItem = null;
        // Uses the same type rule as bindView, so the layout inflated here always matches the
        // branch that later fills it.
        int type = getItemViewType(cursor.getPosition());
        switch (type)
        {
            case 0:
                // With a null parent, the layout parameters on the XML root are not applied; the
                // list attaches and sizes the view itself.
                messageItem = inflater.inflate(R.layout.sh_outgoing_message, null, false);
                bindViews(messageItem, new MessageViewHolder());
                break;
            case 1:
                messageItem = inflater.inflate(R.layout.sh_incomming_message, null, false);
                bindViews(messageItem, new MessageViewHolder());
                break;
            case 2:
                messageItem = inflater.inflate(R.layout.sh_timestamp, null, false);
                // Separators get an empty holder so that every row view has a tag. bindView only
                // uses the view itself for this type.
                messageItem.setTag(new MessageViewHolder());
                break;
        }
        return messageItem;
    }

    /**
     * Find all required views in the given conversation item and put them into the holder. Then associate the holder with the conversation view.
     */
    private static void bindViews(View view, MessageViewHolder holder)
    {
        // Both message layouts must contain all four ids. A missing one leaves a null field, and
        // bindView then throws when it sets that view.
        ImageView avatar = view.findViewById(R.id.sh_contact_avatar);
        TextView address = view.findViewById(R.id.sh_message_address);
        TextView text = view.findViewById(R.id.sh_message_text);
        TextView date = view.findViewById(R.id.sh_message_date);

        holder.setAvatar(avatar);
        holder.setAddress(address);
        holder.setText(text);
        holder.setDate(date);

        // The holder is cached as the tag so that recycled rows reuse these views without
        // searching the view tree again.
        view.setTag(holder);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.CursorAdapter#bindView(android.view.View, android.content.Context, android.database.Cursor)
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        // This is the tag set in newView. For type 2 it is an empty holder and is never read.
        final MessageViewHolder holder = (MessageViewHolder) view.getTag();
        ConversationItem item = ConversationItem.fromCursor(cursor);
        int type = getItemViewType(cursor.getPosition());
        switch (type)
        {
            case 0:
                bindMessageInfo(holder, item);
                // Outgoing rows always show the placeholder image and the "me" label, never the
                // contact.
                holder.avatar.setImageResource(R.drawable.calling_unknown_image);
                holder.address.setText(meLabel);
                break;
            case 1:
                bindMessageInfo(holder, item);
                // Incoming rows decode the contact's avatar bytes, or show the placeholder when
                // there are none. item.getContact() must not be null here.
                byte[] avatar = item.getContact().getAvatar();
                if (avatar != null)
                {
                    holder.avatar.setImageBitmap(BitmapFactory.decodeByteArray(avatar, 0, avatar.length));
                }
                else
                {
                    holder.avatar.setImageResource(R.drawable.calling_unknown_image);
                }
                ContactItem contact = item.getContact();
                // Shows the JID and falls back to the contact's name only when the JID is null. An
                // empty JID is still shown as it is.
                String address = contact.getJid() == null ? contact.getName() : contact.getJid();
                holder.address.setText(address);
                break;
            case 2:
                String timeSeparator = item.getTimeSeparator();
                // The root of the separator layout must be a TextView, because the view itself is
                // cast and given the separator text.
                TextView text = (TextView) view;
                text.setText(timeSeparator);
                break;
        }
    }

    private void bindMessageInfo(MessageViewHolder holder, ConversationItem item)
    {
        holder.text.setText(item.getMessage().getText());
        Date date = item.getMessage().getDate();
        // The current date is taken again on every bind, so a row bound before midnight keeps its
        // label until it is bound again.
        Calendar calendar = Calendar.getInstance();
        Date today = calendar.getTime();
        // Compares year, month and day of month in the default time zone. For example, a message
        // sent today at 14:05 shows the today label followed by "14:05", while one from yesterday
        // at 14:05 shows "14:05" alone.
        if (date.getYear() == today.getYear() && date.getMonth() == today.getMonth() && date.getDate() == today.getDate())
        {
            holder.date.setText(todayLabel + " " + timeFormat.format(date));
        }
        else
        {
            holder.date.setText(timeFormat.format(date));
        }
    }
}

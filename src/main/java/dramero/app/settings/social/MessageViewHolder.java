/*
 * Holds the views of one message row. MessagesAdapter fills it through the setters and reads the
 * package-private fields directly when binding. For separator rows it stays empty, with every
 * field null.
 */
package dramero.app.settings.social;

import android.widget.ImageView;
import android.widget.TextView;

final class MessageViewHolder
{
    ImageView avatar;
    TextView address;
    TextView text;
    TextView date;

    public void setAvatar(ImageView imageView)
    {
        avatar = imageView;
    }

    public void setAddress(TextView textView)
    {
        this.address = textView;
    }

    public void setText(TextView textView)
    {
        this.text = textView;
    }

    public void setDate(TextView textView)
    {
        this.date = textView;
    }
}

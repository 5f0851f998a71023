/*
 * Stores the six views of one account row, two images and three texts besides the provider image;
 * each setter only assigns its field, so a view never passed in leaves its field null for the
 * adapter that reads it.
 */
package dramero.app.settings.social;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * AccountAdapter reads these fields directly.
 */
final class AccountViewHolder
{
    ImageView avatar;
    ImageView provider;
    ImageView status;
    TextView connectionState;
    TextView presenceText;
    TextView name;

    /**
     * The fields are package-visible, so setters are one of two ways to fill the holder.
     */
    public void setAvatar(ImageView imageView)
    {
        this.avatar = imageView;
    }

    public void setProvider(ImageView imageView)
    {
        this.provider = imageView;
    }

    public void setStatus(ImageView imageView)
    {
        this.status = imageView;
    }

    public void setConnectionState(TextView textView)
    {
        this.connectionState = textView;
    }

    public void setPresenceText(TextView textView)
    {
        this.presenceText = textView;
    }

    public void setName(TextView textView)
    {
        this.name = textView;
    }
}

package dramero.app.settings.social;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain holder for the views of one contact row. Every field is null until its setter runs, and
 * each getter returns whatever was last set, with no checks.
 */
final class ContactRowHolder
{
    private ImageView avatar;
    private TextView address;
    private TextView text;
    private ImageView statusIcon;
    private TextView date;

    /**
     * @return the avatar
     */
    public final ImageView getAvatar()
    {
        return avatar;
    }

    /**
     * @param avatar
     *            the avatar to set
     */
    public final void setAvatar(ImageView avatar)
    {
        this.avatar = avatar;
    }

    /**
     * @return the address
     */
    public final TextView getAddress()
    {
        return address;
    }

    /**
     * @param address
     *            the address to set
     */
    public final void setAddress(TextView address)
    {
        this.address = address;
    }

    /**
     * @return the text
     */
    public final TextView getText()
    {
        return text;
    }

    /**
     * @param text
     *            the text to set
     */
    public final void setText(TextView text)
    {
        this.text = text;
    }

    /**
     * @return the statusIcon
     */
    public final ImageView getStatusIcon()
    {
        return statusIcon;
    }

    /**
     * @param statusIcon
     *            the statusIcon to set
     */
    public final void setStatusIcon(ImageView statusIcon)
    {
        this.statusIcon = statusIcon;
    }

    /**
     * @return the date
     */
    public final TextView getDate()
    {
        return date;
    }

    /**
     * @param date
     *            the date to set
     */
    public final void setDate(TextView date)
    {
        this.date = date;
    }
}

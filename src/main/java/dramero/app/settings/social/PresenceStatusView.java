package dramero.app.settings.social;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.TextView;

import dramero.app.R;
import dramero.app.service.xmpp.XmppPresence;

/**
 * The conversation contact's presence: label and icon of one item of the presence menu.
 */
public final class PresenceStatusView extends TextView
{
    public PresenceStatusView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * @param position index into xmpp_presence, as XmppPresence.indexOf gives it
     */
    public final void setStatus(int position)
    {
        Resources res = getResources();
        int status = Integer.parseInt(res.getStringArray(R.array.xmpp_presence_values)[position]);
        setText(res.getStringArray(R.array.xmpp_presence)[position]);
        setCompoundDrawablesWithIntrinsicBounds(XmppPresence.getIconResource(status), 0, 0, 0);
    }
}

package dramero.app.settings.social;

import android.view.View;

import dramero.app.VippieApplication;

/**
 * Sends the typed text to the activity's current contact when clicked.
 */
final class SendMessageClickListener implements View.OnClickListener
{
    final SocialHubMessagesActivity activity;

    SendMessageClickListener(SocialHubMessagesActivity socialHubMessagesActivity)
    {
        this.activity = socialHubMessagesActivity;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v)
    {
        String message = activity.messageInput.getText().toString();
        // Blank input is ignored: nothing is sent and neither activity hook runs.
        if (message != null 
                && message.length() != 0)
        {
            // If the contact's account is not connected, the text is not sent and showNotConnected runs
            // instead. clearInput runs only after a send.
            if (!activity.hubService.isOnline(activity.contact.getAccountId()))
            {
                activity.showNotConnected();
            }
            else
            {
                VippieApplication.getInstance().sendMessage(activity.contact.getName(), message, activity.contact.getAccountId());
                activity.clearInput();
            }
        }
    }
}

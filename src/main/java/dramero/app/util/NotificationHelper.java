/*
 * Posts the one chat-message notification the app uses. It gets the system NotificationManager
 * and, on API 26 and later, first creates the "messages" channel and builds against it. It then
 * sets the icon, the app-name title and the message text with auto-cancel, and posts under a fixed
 * id.
 */
package dramero.app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import dramero.app.R;

/**
 * Notifications of the app.
 */
public final class NotificationHelper {
	private static final String CHANNEL = "messages";
	/**
	 * A fixed id means each new message notification replaces the one already shown instead of
	 * adding another.
	 */
	private static final int MESSAGE_NOTIFICATION = 1;

	private NotificationHelper() {
	}

	/**
	 * Tells the user a chat message arrived.
	 */
	public static void notifyMessageReceived(Context context) {
		final NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		final Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Runs on every call; if a channel with this id already exists, the platform does not
			// create a second one.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Messages",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.ic_message_type_xmpp)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.notification_message_received))
				.setAutoCancel(true);
		manager.notify(MESSAGE_NOTIFICATION, builder.build());
	}
}

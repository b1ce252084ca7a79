/*
 * Builds the monitoring service's ongoing notification on the "foregroundChannelId" channel. It
 * returns the notification paired with a constant id, so repeated calls refer to the same
 * notification slot.
 */
package notifications

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.notification.EmptyNotification
import com.selrimex.toolapp.R
import com.selrimex.toolapp.ui.activities.main.MainActivity

/** The tool monitoring service's foreground notification, on the foreground services channel. */
class NotificationBuilder {
    /**
     * The pending intent uses request code 0 and FLAG_IMMUTABLE, so its receiver can't alter it;
     * Android 12 and later require a mutability flag.
     */
    fun build(context: Context, notification: EmptyNotification): Pair<Int, Notification> =
        FOREGROUND_ID to NotificationCompat.Builder(context, "foregroundChannelId")
            .setSmallIcon(R.drawable.ic_notification_bluetooth)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(context.getString(R.string.message_tool_monitoring))
            .setOngoing(true)
            // A tap opens the main screen on the first connected tool's details.
            .setContentIntent(PendingIntent.getActivity(context, 0, Intent(context, MainActivity::class.java).setAction("action::details"), PendingIntent.FLAG_IMMUTABLE))
            .build()

    private companion object {
        // Posting again with the same id replaces the shown notification instead of adding another
        // one.
        const val FOREGROUND_ID = 1
    }
}

/*
 * Builds the id and notification pair without posting it; the caller posts the pair. The id hashes
 * source and tag together, so a repeat of the same tool and alert kind gets the same id and
 * replaces the notification already shown.
 */
package builders

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.text.HtmlCompat
import app.notification.AlertNotification
import com.selrimex.toolapp.ui.activities.main.MainActivity

/**
 * A tool alert as a system notification on the tool alerts channel, with one id per tool and kind
 * of alert, so that a repeated alert replaces the one shown.
 */
class AlertNotificationBuilder {
    /**
     * Auto-cancel removes the notification once it is tapped. On Android 8 and later the channel
     * must already exist for the notification to show. Every alert uses request code 0 with the
     * same intent, so all alerts share one PendingIntent; FLAG_IMMUTABLE is required from Android
     * 12.
     */
    fun build(context: Context, notification: AlertNotification): Pair<Int, Notification> =
        (notification.source + notification.tag).hashCode() to NotificationCompat.Builder(context, "toolChannelIdSound")
            .setSmallIcon(notification.iconRes)
            .setContentTitle(context.getString(notification.titleRes))
            // the message may be HTML (bullet lists)
            .setContentText(HtmlCompat.fromHtml(notification.message.resolve(context), HtmlCompat.FROM_HTML_MODE_LEGACY))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            // A tap opens the main screen on the alerts page.
            .setContentIntent(PendingIntent.getActivity(context, 0, Intent(context, MainActivity::class.java).setAction("action::alert"), PendingIntent.FLAG_IMMUTABLE))
            .build()
}

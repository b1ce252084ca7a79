/*
 * Contract for notification builders: given a context and one of the app's notifications, an
 * implementation returns the post id and the Android notification.
 */
package builders

import android.app.Notification
import android.content.Context
import app.notification.BaseNotification

/** Builds the system notification for one of the app's notifications, with the id to post it under. */
interface NativeNotificationBuilder {
    fun build(context: Context, notification: BaseNotification): Pair<Int, Notification>
}

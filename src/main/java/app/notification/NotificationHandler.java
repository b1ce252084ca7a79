/*
 * A handler returns true when it has consumed the notification.
 */
package app.notification;

public interface NotificationHandler {
   boolean handle(BaseNotification notification);
}

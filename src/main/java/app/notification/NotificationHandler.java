package app.notification;

import android.support.v4.media.b_2;

public interface NotificationHandler {
   /**
    * Returns true when the notification was consumed; the host then skips the remaining handlers
    * and its dialog fallback.
    */
   boolean handle(b_2 notification);
}

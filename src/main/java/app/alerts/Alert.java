/*
 * Holds the notifications grouped under one alert row and whether that row is shown expanded, with
 * value equality and hashing over both fields.
 */
package app.alerts;

import kotlin.jvm.internal.Intrinsics;
import com.selrimex.toolapp.models.notification.AppNotification;

import java.util.List;


public final class Alert {
    /**
     * Mutable so the click listener can record the toggled state here; the notification list
     * itself is fixed once built.
     */
    public boolean isExpanded;
    public final List<AppNotification> notifications;

    /**
     * A null list is rejected at once, so equals and hashCode can use the list without null
     * checks.
     */
    public Alert(List<AppNotification> notifications, boolean isExpanded) {
        Intrinsics.checkNotNullParameter(notifications, "notifications");
        this.notifications = notifications;
        this.isExpanded = isExpanded;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Alert)) {
            return false;
        }
        Alert alert = (Alert) obj;
        if (!Intrinsics.areEqual(this.notifications, alert.notifications)) {
            return false;
        }
        return this.isExpanded == alert.isExpanded;
    }

    @Override
    public int hashCode() {
        // Combines the list hash with the flag, e.g. a list hash of 2 gives 62 when collapsed and
        // 63 when expanded.
        int hashCode = this.notifications.hashCode() * 31;
        return hashCode + (this.isExpanded ? 1 : 0);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Alert(notifications=");
        builder.append(this.notifications);
        builder.append(", isExpanded=");
        builder.append(this.isExpanded);
        builder.append(')');
        return builder.toString();
    }
}

package app.storage;

import androidx.lifecycle.LiveData;

import com.selrimex.toolapp.models.notification.AppNotification;

import java.util.List;

/*
 * The queries on the stored notifications
 */
public interface NotificationDao {

    /*
     * Get notifications based on the source
     */
    List<AppNotification> getNotificationsBySource(String source);

    /*
     * Get all of the notifications that are alerts.
     *
     * Alerts are the notifications whose type contains "alert".
     */
    List<AppNotification> getAlertNotifications();

    /*
     * LiveData version for Observer
     */
    LiveData<List<AppNotification>> observeAlerts();

    /*
     * Return a single Entity for a single notification based on its UUID
     */
    AppNotification getNotificationByUuid(String uuid);

    /*
     * Insert a new notification
     */
    void insert(AppNotification notification);

    /*
     * Update an existing notification
     */
    void update(AppNotification notification);

    /*
     * Delete a notification by UUID
     */
    void deleteByUuid(String uuid);

    /*
     * Delete all alerts
     */
    void deleteAlerts();
}

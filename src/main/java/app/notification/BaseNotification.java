package app.notification;

/**
 * What the app publishes through NotificationManager: the tool alerts, the QA tools notification
 * and the monitoring service's empty one.
 */
public abstract class BaseNotification {

	// marker: the Kotlin constructor marker the subclasses pass, always null
	public BaseNotification(Object marker) {
	}
}

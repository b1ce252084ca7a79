/*
 * Provides a notification with no fields that callers can share through one instance.
 */
package app.notification;

public final class EmptyNotification extends BaseNotification {

	public static final EmptyNotification instance = new EmptyNotification();


	public EmptyNotification() {
		super(null);
	}
}

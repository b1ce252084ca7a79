package app.notification;

import android.support.v4.media.b_2;

public final class EmptyNotification extends b_2 {

	/**
	 * Shared singleton; the class holds no fields, so one instance serves every use.
	 */
	public static final EmptyNotification instance = new EmptyNotification();


	public EmptyNotification() {
		super(null);
	}
}

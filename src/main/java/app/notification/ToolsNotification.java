package app.notification;

import android.support.v4.media.b_2;

import runtime.ConstructorMarker;

public abstract class ToolsNotification extends b_2 {

	public ToolsNotification(String title, String description, ConstructorMarker marker) {
		super(null);
	}

	public static final class QaToolsNotification extends ToolsNotification {

		/**
		 * Single shared instance, created when the class is loaded.
		 */
		public static final ToolsNotification.QaToolsNotification instance = new ToolsNotification.QaToolsNotification();


		public QaToolsNotification() {
			// The title and description are fixed here, so every instance uses the same text.
			super("Sample Tools (QA)", "This notification contains a set of tools for testing quickly", (ConstructorMarker) null);
		}
	}
}

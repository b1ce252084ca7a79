/*
 * Base for tool notifications built from a title and a description. Its QA subclass exposes a
 * shared instance created with fixed sample text.
 */
package app.notification;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ToolsNotification extends BaseNotification {

	public ToolsNotification(String title, String description, DefaultConstructorMarker marker) {
		super(null);
	}

	public static final class QaToolsNotification extends ToolsNotification {

		/**
		 * This instance is created with the fixed QA title and description.
		 */
		public static final ToolsNotification.QaToolsNotification instance = new ToolsNotification.QaToolsNotification();


		public QaToolsNotification() {
			super("Sample Tools (QA)", "This notification contains a set of tools for testing quickly", (DefaultConstructorMarker) null);
		}
	}
}

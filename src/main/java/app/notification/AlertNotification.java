/*
 * Defines alert notifications as nested final subclasses. Each constructor fixes a title string
 * resource, a message, an icon drawable and a tag, and leaves only the source to the caller. Most
 * messages wrap a single string resource. The two connection alerts build a multi-part message
 * from five detail strings.
 */
package app.notification;

import com.selrimex.toolapp.R;
import com.selrimex.toolapp.models.SelrimexText;
import com.selrimex.toolapp.models.MultiSelrimexText;

import app.view.ViewExpandUtils;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class AlertNotification extends BaseNotification {

	/**
	 * Tags are not unique per subclass. The battery overheating alert and its shutoff variant
	 * share one tag, and the tool pair shares another, so code that goes by tag cannot tell the
	 * members of each pair apart.
	 */
	public final String tag;
	/**
	 * The source is supplied by whoever raises the alert and is stored as given.
	 */
	public final String source;
	public final int titleRes;
	public final int iconRes;
	/**
	 * This is either a single-resource text or a multi-part text, depending on the subclass.
	 */
	public final SelrimexText message;


	public static final class BatteryLowAlert extends AlertNotification {

		public BatteryLowAlert(String source) {
			super(R.string.title_battery_low,
					ViewExpandUtils.toSelrimexText(R.string.message_battery_low),
					R.drawable.ic_notification_battery_low,
					"batteryLowAlert",
					source, (DefaultConstructorMarker) null);
			// Java requires super to run first, so the source is checked for null only after the
			// base constructor has stored it.
			Intrinsics.checkNotNullParameter(source, "source");
		}
	}

	public static final class BatteryOverheatingAlert extends AlertNotification {

		public BatteryOverheatingAlert(String source) {
			super(R.string.title_battery_overheating,
					ViewExpandUtils.toSelrimexText(R.string.message_battery_overheating),
					R.drawable.ic_notification_battery_overheating,
					"batteryOverheatingAlert",
					source, (DefaultConstructorMarker) null);
			Intrinsics.checkNotNullParameter(source, "source");
		}
	}

	public static final class BatteryOverheatingShutoffAlert extends AlertNotification {

		public BatteryOverheatingShutoffAlert(String source) {
			// Uses the same icon and tag as BatteryOverheatingAlert; only the title and message
			// differ.
			super(R.string.title_battery_overheating_shutoff,
					ViewExpandUtils.toSelrimexText(R.string.message_battery_overheating_shutoff),
					R.drawable.ic_notification_battery_overheating,
					"batteryOverheatingAlert",
					source, (DefaultConstructorMarker) null);
			Intrinsics.checkNotNullParameter(source, "source");
		}
	}

	public static final class ConnectionFailedAlert extends AlertNotification {

		public ConnectionFailedAlert(String source) {
			// Shares the five-part detail message with ConnectionLostAlert, and its title with
			// ConnectionFailedSecondAppAlert. Only its icon and tag are unique to it.
			super(R.string.title_unable_to_connect,
					new MultiSelrimexText(true, CollectionsKt.listOf(new Integer[]{Integer.valueOf(R.string.message_connection_lost_details_0),
							Integer.valueOf(R.string.message_connection_lost_details_1),
							Integer.valueOf(R.string.message_connection_lost_details_2),
							Integer.valueOf(R.string.message_connection_lost_details_3),
							Integer.valueOf(R.string.message_connection_lost_details_4)}),
							null),
					R.drawable.ic_notification_error,
					"connectionFailedAlert",
					source, (DefaultConstructorMarker) null);
			Intrinsics.checkNotNullParameter(source, "source");
		}
	}

	public static final class ConnectionFailedSecondAppAlert extends AlertNotification {

		public ConnectionFailedSecondAppAlert(String source) {
			// Has the same title as ConnectionFailedAlert, but a single message and its own tag,
			// so the two can be told apart by tag.
			super(R.string.title_unable_to_connect,
					ViewExpandUtils.toSelrimexText(R.string.message_unable_to_connect_paired),
					R.drawable.ic_notification_error,
					"connectionFailedSecondAppAlert",
					source, (DefaultConstructorMarker) null);
			Intrinsics.checkNotNullParameter(source, "source");
		}
	}

	public static final class ConnectionLostAlert extends AlertNotification {

		public ConnectionLostAlert(String source) {
			// Differs from ConnectionFailedAlert in title, icon and tag. The detail list, the true
			// flag and the null argument are identical.
			super(R.string.title_connection_lost,
					new MultiSelrimexText(true, CollectionsKt.listOf(new Integer[]{Integer.valueOf(R.string.message_connection_lost_details_0),
							Integer.valueOf(R.string.message_connection_lost_details_1),
							Integer.valueOf(R.string.message_connection_lost_details_2),
							Integer.valueOf(R.string.message_connection_lost_details_3),
							Integer.valueOf(R.string.message_connection_lost_details_4)}),
							null),
					R.drawable.ic_notification_disconnect,
					"connectionLostAlert",
					source, (DefaultConstructorMarker) null);
			Intrinsics.checkNotNullParameter(source, "source");
		}
	}

	public static final class ToolOverheatingAlert extends AlertNotification {

		public ToolOverheatingAlert(String source) {
			super(R.string.title_tool_overheating,
					ViewExpandUtils.toSelrimexText(R.string.message_tool_overheating),
					R.drawable.ic_notification_tool_overheating,
					"toolOverheatingAlert",
					source, (DefaultConstructorMarker) null);
			Intrinsics.checkNotNullParameter(source, "source");
		}
	}

	public static final class ToolOverheatingShutoffAlert extends AlertNotification {

		public ToolOverheatingShutoffAlert(String source) {
			// Uses the same icon and tag as ToolOverheatingAlert; only the title and message
			// differ.
			super(R.string.title_tool_overheating_shutoff,
					ViewExpandUtils.toSelrimexText(R.string.message_tool_overheating_shutoff),
					R.drawable.ic_notification_tool_overheating,
					"toolOverheatingAlert",
					source, (DefaultConstructorMarker) null);
			Intrinsics.checkNotNullParameter(source, "source");
		}
	}

	public static final class ToolOverloadShutoffAlert extends AlertNotification {

		public ToolOverloadShutoffAlert(String source) {
			// This is the only alert that uses the tool overload icon.
			super(R.string.title_tool_overload_shutoff,
					ViewExpandUtils.toSelrimexText(R.string.message_tool_overload_shutoff),
					R.drawable.ic_notification_tool_overload,
					"toolOverloadShutoffAlert",
					source, (DefaultConstructorMarker) null);
			Intrinsics.checkNotNullParameter(source, "source");
		}
	}

	/**
	 * The marker parameter is never read, so every subclass passes null. BaseNotification receives
	 * null.
	 */
	public AlertNotification(int titleRes, SelrimexText message, int iconRes, String tag, String source, DefaultConstructorMarker marker) {
		super(null);
		this.titleRes = titleRes;
		this.message = message;
		this.iconRes = iconRes;
		this.tag = tag;
		this.source = source;
	}
}

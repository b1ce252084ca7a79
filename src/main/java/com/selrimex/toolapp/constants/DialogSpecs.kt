/*
 * Holds the app's fixed set of dialog descriptions in one singleton object. Each spec pairs title
 * and message text, an icon drawable and a list of buttons, and each button carries a label and an
 * integer action id; some specs also add details text, a details alignment or a custom layout.
 * Besides 0 and 1, the ids used across the object are 2 for Rescan, 3 for Reconnect or Retry, 4
 * for Reconnect, 5 for Remove, 6 for Disconnect, 7 for Log me out and 8 for Enable. The getters at
 * the end give some specs a second name and hold no state of their own.
 */
package com.selrimex.toolapp.constants

import com.selrimex.toolapp.R
import com.selrimex.toolapp.models.MultiSelrimexText
import com.selrimex.toolapp.ui.components.alert.SelrimexDialogActionSpec
import com.selrimex.toolapp.ui.components.alert.SelrimexDialogCustomLayoutSpec
import com.selrimex.toolapp.ui.components.alert.SelrimexDialogSpec
import utils.resText

/**
 * Dialog specs
 */
object DialogSpecs {
    /**
     * Each spec is built on first access rather than when DialogSpecs loads, so resText runs only
     * for dialogs that are actually requested. Kotlin's default lazy is synchronized, so
     * concurrent first reads still get one shared instance. In every spec the integer passed to
     * SelrimexDialogActionSpec is an action id. Across this object, 0 always goes with OK and 1
     * always goes with a Cancel marked isPrimary = false.
     */
    val batteryOverheating: SelrimexDialogSpec by lazy {
        // This spec has a single button, OK with id 0, so the button list can only report that one
        // id. batteryOverheatingShutoff, batteryLow, toolOverheating, toolOverheatingShutoff,
        // toolOverload, connectionFailedSecondAppScanning, confirmSpeedSame, toolEstBatteryModal
        // and toolTempInfoModal have the same one-button shape.
        SelrimexDialogSpec(
            title = resText(R.string.title_battery_overheating),
            message = resText(R.string.message_battery_overheating),
            actions = listOf(
                SelrimexDialogActionSpec(resText(android.R.string.ok), 0)
            ),
            icon = R.drawable.ic_notification_battery_overheating,
        )
    }

    /**
     * Uses the same icon as batteryOverheating, so only the title and message resources tell the
     * warning and the shutoff dialog apart on screen.
     */
    val batteryOverheatingShutoff: SelrimexDialogSpec by lazy {
        SelrimexDialogSpec(
            title = resText(R.string.title_battery_overheating_shutoff),
            message = resText(R.string.message_battery_overheating_shutoff),
            actions = listOf(
                SelrimexDialogActionSpec(resText(android.R.string.ok), 0)
            ),
            icon = R.drawable.ic_notification_battery_overheating,
        )
    }

    /**
     * Has the same one-button shape as the two battery overheating specs but uses its own
     * battery-low icon.
     */
    val batteryLow: SelrimexDialogSpec by lazy {
        SelrimexDialogSpec(
            title = resText(R.string.title_battery_low),
            message = resText(R.string.message_battery_low),
            actions = listOf(
                SelrimexDialogActionSpec(resText(android.R.string.ok), 0)
            ),
            icon = R.drawable.ic_notification_battery_low
        )
    }

    /**
     * Pairs with toolOverheatingShutoff the way the battery overheating specs pair: both use
     * ic_notification_tool_overheating and differ only in their text resources.
     */
    val toolOverheating: SelrimexDialogSpec by lazy {
        SelrimexDialogSpec(
            title = resText(R.string.title_tool_overheating),
            message = resText(R.string.message_tool_overheating),
            actions = listOf(
                SelrimexDialogActionSpec(resText(android.R.string.ok), 0)
            ),
            icon = R.drawable.ic_notification_tool_overheating,
        )
    }

    val toolOverheatingShutoff: SelrimexDialogSpec by lazy {
        SelrimexDialogSpec(
            title = resText(R.string.title_tool_overheating_shutoff),
            message = resText(R.string.message_tool_overheating_shutoff),
            actions = listOf(
                SelrimexDialogActionSpec(resText(android.R.string.ok), 0)
            ),
            icon = R.drawable.ic_notification_tool_overheating,
        )
    }

    /**
     * The property is named toolOverload, but it reads the title_tool_overload_shutoff and
     * message_tool_overload_shutoff resources. Callers reach that shutoff text through this name.
     */
    val toolOverload: SelrimexDialogSpec by lazy {
        SelrimexDialogSpec(
            title = resText(R.string.title_tool_overload_shutoff),
            message = resText(R.string.message_tool_overload_shutoff),
            actions = listOf(
                SelrimexDialogActionSpec(resText(android.R.string.ok), 0)
            ),
            icon = R.drawable.ic_notification_tool_overload,
        )
    }


    /**
     * Offers two buttons: Rescan with id 2, which no other spec here uses, and Cancel.
     */
    val noToolsFound: SelrimexDialogSpec by lazy {
        // The details list uses the same five message_connection_lost_details resource ids that
        // connectionLost lists, in the same order. The two are separate MultiSelrimexText
        // instances, so editing one list leaves the other unchanged.
        SelrimexDialogSpec(
            title = resText(R.string.title_no_tools),
            message = resText(R.string.message_no_tools),
            details = MultiSelrimexText(
                textRes = listOf(
                    R.string.message_connection_lost_details_0,
                    R.string.message_connection_lost_details_1,
                    R.string.message_connection_lost_details_2,
                    R.string.message_connection_lost_details_3,
                    R.string.message_connection_lost_details_4,
                )
            ),
            actions = listOf(
                SelrimexDialogActionSpec(resText(R.string.label_rescan), 2),
                SelrimexDialogActionSpec(resText(android.R.string.cancel), 1, isPrimary = false),
            ),
            icon = R.drawable.ic_notification_search
        )
    }

    /**
     * Remove carries id 5, which only this spec uses, so a confirmed removal reports a different
     * id from Cancel.
     */
    val removeTool: SelrimexDialogSpec by lazy {
        SelrimexDialogSpec(
            title = resText(R.string.title_remove_tool),
            message = resText(R.string.message_remove_tool),
            actions = listOf(
                SelrimexDialogActionSpec(resText(R.string.label_remove), 5),
                SelrimexDialogActionSpec(resText(android.R.string.cancel), 1, isPrimary = false),
            ),
            icon = R.drawable.ic_notification_delete
        )
    }

    /**
     * Disconnect carries id 6. The icon is the same ic_notification_disconnect that connectionLost
     * uses.
     */
    val disconnectTool: SelrimexDialogSpec by lazy {
        SelrimexDialogSpec(
            title = resText(R.string.title_disconnect_tool),
            message = resText(R.string.message_disconnect_tool),
            actions = listOf(
                SelrimexDialogActionSpec(resText(R.string.label_disconnect), 6),
                SelrimexDialogActionSpec(resText(android.R.string.cancel), 1, isPrimary = false),
            ),
            icon = R.drawable.ic_notification_disconnect
        )
    }

    /**
     * Reconnect here carries id 4, while connectionFailed and connectionFailedSecondApp give their
     * Reconnect button id 3. The same label therefore reports different ids depending on which
     * spec was shown.
     */
    val connectionLost: SelrimexDialogSpec by lazy {
        SelrimexDialogSpec(
            title = resText(R.string.title_connection_lost),
            message = resText(R.string.message_connection_lost),
            details = MultiSelrimexText(
                textRes = listOf(
                    R.string.message_connection_lost_details_0,
                    R.string.message_connection_lost_details_1,
                    R.string.message_connection_lost_details_2,
                    R.string.message_connection_lost_details_3,
                    R.string.message_connection_lost_details_4,
                )
            ),
            actions = listOf(
                SelrimexDialogActionSpec(resText(R.string.label_reconnect), 4),
                SelrimexDialogActionSpec(resText(android.R.string.cancel), 1, isPrimary = false),
            ),
            icon = R.drawable.ic_notification_disconnect
        )
    }

    /**
     * Id 3 is shared by this Reconnect button and by the Retry buttons of confirmSpeedTimeout,
     * confirmPairingTimeout, loadError and consentLoadError. The id alone does not say which of
     * these dialogs was answered.
     */
    val connectionFailed: SelrimexDialogSpec by lazy {
        SelrimexDialogSpec(
            title = resText(R.string.title_connection_failed),
            message = resText(R.string.message_connection_failed),
            actions = listOf(
                SelrimexDialogActionSpec(resText(R.string.label_reconnect), 3),
                SelrimexDialogActionSpec(resText(android.R.string.cancel), 1, isPrimary = false),
            ),
            icon = R.drawable.ic_notification_error,
        )
    }

    /**
     * Has the same two actions and icon as connectionFailed; only the title and message resources
     * differ.
     */
    val connectionFailedSecondApp: SelrimexDialogSpec by lazy {
        SelrimexDialogSpec(
            title = resText(R.string.title_unable_to_connect_paired),
            message = resText(R.string.message_unable_to_connect_paired),
            actions = listOf(
                SelrimexDialogActionSpec(resText(R.string.label_reconnect), 3),
                SelrimexDialogActionSpec(resText(android.R.string.cancel), 1, isPrimary = false),
            ),
            icon = R.drawable.ic_notification_error,
        )
    }

    /**
     * Reads the same title, message and icon resources as connectionFailedSecondApp but offers
     * only OK with id 0, so this variant has no Reconnect button.
     */
    val connectionFailedSecondAppScanning: SelrimexDialogSpec by lazy {
        SelrimexDialogSpec(
            title = resText(R.string.title_unable_to_connect_paired),
            message = resText(R.string.message_unable_to_connect_paired),
            actions = listOf(
                SelrimexDialogActionSpec(resText(android.R.string.ok), 0),
            ),
            icon = R.drawable.ic_notification_error,
        )
    }

    /**
     * No actions list is passed, so this spec gets whatever default SelrimexDialogSpec declares for
     * actions. It is also the only spec here that sets detailsAlignment.
     */
    val confirmSpeed: SelrimexDialogSpec by lazy {
        // details is a single resText value here, not a MultiSelrimexText list as in noToolsFound
        // and connectionLost.
        SelrimexDialogSpec(
            title = resText(R.string.title_confirm_speed),
            message = resText(R.string.message_confirm_speed),
            details = resText(R.string.message_details_confirm_speed),
            detailsAlignment = 4,
            icon = R.drawable.ic_notification_speed,
        )
    }

    /**
     * Uses the same icon as confirmSpeed but passes an explicit single OK button with id 0 instead
     * of relying on the actions default.
     */
    val confirmSpeedSame: SelrimexDialogSpec by lazy {
        SelrimexDialogSpec(
            title = resText(R.string.title_confirm_speed_same),
            message = resText(R.string.message_confirm_speed_same),
            actions = listOf(
                SelrimexDialogActionSpec(resText(android.R.string.ok), 0),
            ),
            icon = R.drawable.ic_notification_speed,
        )
    }

    /**
     * Retry carries id 3 next to Cancel, the same pair of ids that confirmPairingTimeout,
     * loadError and consentLoadError use.
     */
    val confirmSpeedTimeout: SelrimexDialogSpec by lazy {
        SelrimexDialogSpec(
            title = resText(R.string.title_confirm_speed_timeout),
            message = resText(R.string.message_confirm_speed_timeout),
            actions = listOf(
                SelrimexDialogActionSpec(resText(R.string.label_retry), 3),
                SelrimexDialogActionSpec(resText(android.R.string.cancel), 1, isPrimary = false),
            ),
            icon = R.drawable.ic_notification_error,
        )
    }

    /**
     * The title comes from the title_timeout resource, so only the message resource marks this
     * dialog as the pairing case.
     */
    val confirmPairingTimeout: SelrimexDialogSpec by lazy {
        SelrimexDialogSpec(
            title = resText(R.string.title_timeout),
            message = resText(R.string.message_confirm_pairing_timeout),
            actions = listOf(
                SelrimexDialogActionSpec(resText(R.string.label_retry), 3),
                SelrimexDialogActionSpec(resText(android.R.string.cancel), 1, isPrimary = false),
            ),
            icon = R.drawable.ic_notification_error,
        )
    }

    /**
     * Log me out carries id 7, which only this spec uses.
     */
    val changeCountry: SelrimexDialogSpec by lazy {
        SelrimexDialogSpec(
            title = resText(R.string.title_change_country),
            message = resText(R.string.message_change_country),
            actions = listOf(
                SelrimexDialogActionSpec(resText(R.string.label_log_me_out), 7),
                SelrimexDialogActionSpec(resText(android.R.string.cancel), 1, isPrimary = false),
            ),
            icon = R.drawable.ic_notification_change_country,
        )
    }

    /**
     * Enable carries id 8 here and also in locationPermission, bleScanPermission and
     * notificationPermission, so the id alone does not tell the four permission dialogs apart.
     */
    val bluetoothPermission: SelrimexDialogSpec by lazy {
        SelrimexDialogSpec(
            title = resText(R.string.title_bluetooth),
            message = resText(R.string.message_bluetooth),
            actions = listOf(
                SelrimexDialogActionSpec(resText(R.string.label_enable), 8),
                SelrimexDialogActionSpec(resText(android.R.string.cancel), 1, isPrimary = false),
            ),
            icon = R.drawable.ic_notification_bluetooth,
        )
    }

    /**
     * Has the same two buttons as bluetoothPermission and differs only in its title, message and
     * icon resources.
     */
    val locationPermission: SelrimexDialogSpec by lazy {
        SelrimexDialogSpec(
            title = resText(R.string.title_location),
            message = resText(R.string.message_location),
            actions = listOf(
                SelrimexDialogActionSpec(resText(R.string.label_enable), 8),
                SelrimexDialogActionSpec(resText(android.R.string.cancel), 1, isPrimary = false),
            ),
            icon = R.drawable.ic_notification_change_country,
        )
    }

    /**
     * This spec is read only under its own name. Unlike bluetoothPermission and
     * locationPermission, it has no alias among the getters at the end.
     */
    val bleScanPermission: SelrimexDialogSpec by lazy {
        SelrimexDialogSpec(
            title = resText(R.string.title_bluetooth_permission),
            message = resText(R.string.message_bluetooth_permission),
            actions = listOf(
                SelrimexDialogActionSpec(resText(R.string.label_enable), 8),
                SelrimexDialogActionSpec(resText(android.R.string.cancel), 1, isPrimary = false),
            ),
            icon = R.drawable.ic_notification_change_country,
        )
    }

    /**
     * This is the only spec here that uses ic_notification_default as its icon.
     */
    val notificationPermission: SelrimexDialogSpec by lazy {
        SelrimexDialogSpec(
            title = resText(R.string.title_notification),
            message = resText(R.string.message_notification),
            actions = listOf(
                SelrimexDialogActionSpec(resText(R.string.label_enable), 8),
                SelrimexDialogActionSpec(resText(android.R.string.cancel), 1, isPrimary = false),
            ),
            icon = R.drawable.ic_notification_default,
        )
    }

    val toolEstBatteryModal: SelrimexDialogSpec by lazy {
        // This is the only spec that passes customLayout. It wraps the viewholder_est_time_info
        // layout resource in a SelrimexDialogCustomLayoutSpec, alongside the usual title, message
        // and OK button.
        SelrimexDialogSpec(
            title = resText(R.string.title_runtime),
            message = resText(R.string.message_runtime),
            actions = listOf(
                SelrimexDialogActionSpec(resText(android.R.string.ok), 0),
            ),
            icon = R.drawable.ic_question,
            customLayout = SelrimexDialogCustomLayoutSpec(
                customLayout = R.layout.viewholder_est_time_info,
            )
        )
    }

    /**
     * Has the same shape as toolEstBatteryModal but no custom layout. These two are the only specs
     * that use ic_question.
     */
    val toolTempInfoModal: SelrimexDialogSpec by lazy {
        SelrimexDialogSpec(
            title = resText(R.string.info_title_temp),
            message = resText(R.string.info_message_temp),
            actions = listOf(
                SelrimexDialogActionSpec(resText(android.R.string.ok), 0),
            ),
            icon = R.drawable.ic_question
        )
    }

    /**
     * Offers Retry with id 3 and Cancel. consentLoadError passes the same title, actions and icon.
     */
    val loadError : SelrimexDialogSpec by lazy {
        SelrimexDialogSpec(
            title = resText(R.string.title_unable_to_load),
            message = resText(R.string.message_unable_to_load),
            actions = listOf(
                SelrimexDialogActionSpec(resText(R.string.label_retry), 3),
                SelrimexDialogActionSpec(resText(android.R.string.cancel), 1, isPrimary = false),
            ),
            icon = R.drawable.ic_notification_error,
        )
    }

    /**
     * This matches loadError except that no message is passed, so the message falls back to the
     * SelrimexDialogSpec default.
     */
    val consentLoadError : SelrimexDialogSpec by lazy {
        // Because the actions and icon are written out again here rather than taken from
        // loadError, changing one spec's buttons does not change the other's.
        SelrimexDialogSpec(
            title = resText(R.string.title_unable_to_load),
            actions = listOf(
                SelrimexDialogActionSpec(resText(R.string.label_retry), 3),
                SelrimexDialogActionSpec(resText(android.R.string.cancel), 1, isPrimary = false),
            ),
            icon = R.drawable.ic_notification_error,
        )
    }

    // The names the screens read some specs by.
    val removeToolSpec get() = removeTool
    /**
     * Each alias is a getter with no backing field, so every read goes through the lazy property
     * and returns the same cached instance as the original name.
     */
    val bluetoothPermissionSpec get() = bluetoothPermission
    val locationPermissionSpec get() = locationPermission
    /**
     * Returns the same object as connectionLost, including its Reconnect id 4.
     */
    val connectionLostSpec get() = connectionLost
    /**
     * This getter and temperatureInfo rename the two ic_question info specs. The first read
     * through either alias builds toolEstBatteryModal or toolTempInfoModal if it has not been
     * built yet.
     */
    val estimatedTimeInfo get() = toolEstBatteryModal
    val temperatureInfo get() = toolTempInfoModal
}

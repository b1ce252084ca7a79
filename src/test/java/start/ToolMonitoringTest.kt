/*
 * The background monitoring of a paired tool is tested through its broadcasts, its database row
 * and its notifications. openPairedTool registers a local receiver before start so every
 * ToolStatus broadcast lands in statuses, in order. It then signs in, pairs, starts and taps the
 * tool's card. The database is read on the IO dispatcher through io(). Tests change the fake
 * tool's battery, heat, overload or Bluetooth state and wait for the stored connection flag, the
 * alert types and the posted notifications. Where a test ends with the service running, it stops
 * it with a command.
 */
package start

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.selrimex.toolapp.R
import com.selrimex.toolapp.android_services.BLEForegroundService
import com.selrimex.toolapp.constants.ConnectionState
import com.selrimex.toolapp.db.SelrimexDatabase
import com.selrimex.toolapp.helpers.BLEMonitoringServiceHelper
import com.selrimex.toolapp.models.ToolStatus
import com.selrimex.toolapp.ui.activities.main.MainActivity
import com.selrimex.toolapp.ui.fragments.alerts.AlertsAdapter
import device.FakeTool
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPowerManager

/**
 * The background monitoring of a paired tool and its alerts, for a returning user whose tool is in
 * range: a tap on the tool's card on home opens its details, whose start asks for the monitoring.
 */
@RunWith(AppStartRunner::class)
class ToolMonitoringTest {
    /**
     * JUnit builds a new instance for each test, so this list starts empty every time.
     */
    private val statuses = mutableListOf<ToolStatus>()

    @After
    fun close() = AppHost.close()

    /** Starts the app for a returning user with a paired tool in range and taps the tool's card on home. */
    private fun openPairedTool(): MainActivity = AppHost.run {
        signInWithConsentUpToDate()
        pairTool()
        // Registered before start so no early broadcast is missed. The `!!` fails the test if a
        // broadcast lacks the "tool_status" extra.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                statuses += intent.getParcelableExtra<ToolStatus>("tool_status")!!
            }
        }, IntentFilter("filter_tool_updates"))
        val home = start() as MainActivity
        HomeSteps.tapToolCard(home)
        // The last expression of the run block is its result, so the home screen is returned.
        home
    }


    private val monitoring get() = GlobalContext.get().get<BLEMonitoringServiceHelper>()
    private val db get() = GlobalContext.get().get<SelrimexDatabase>()
    /**
     * Blocks the test until the read, done on the IO dispatcher, returns its value.
     */
    private fun <T> io(read: () -> T) = runBlocking(Dispatchers.IO) { read() }
    /**
     * The tool's row is looked up by the fake tool's MAC address.
     */
    private fun stored() = io { db.getSelrimexToolDao().findTool(AppHost.tool.macAddress) }
    /**
     * Only the alert types are kept, in the order the DAO returns them.
     */
    private fun alerts() = io { db.notificationDao().getAlertNotifications().map { it.type } }

    @Test
    fun monitoringConnectsThePairedToolBroadcastsItsStatusAndDisconnects() {
        val home = openPairedTool()
        // Waits for both a connected state and the fake tool's 80% battery in the latest
        // broadcast.
        AppHost.runUntil { statuses.lastOrNull()?.connectionState == ConnectionState.CONNECTED && statuses.last().batteryPercent == 80 }
        assertTrue(BLEForegroundService.running)
        assertTrue(stored().isConnected)

        AppHost.tool.battery = 55
        AppHost.runUntil { statuses.last().batteryPercent == 55 }
        // Back on home and into the details again: the tool is already connected, so the service is
        // asked for the status again, with no new connection. Its command comes from the helper's
        // coroutine (the database is read on a real thread): waiting for it keeps a late "start"
        // from reconnecting the tool after the disconnect below.
        home.onBackPressedDispatcher.onBackPressed()
        HomeSteps.settle()
        HomeSteps.tapToolCard(home)
        AppHost.runUntil { "refreshTools" in AppHost.serviceCommands }
        // The broadcast count is taken first, so the connected check below runs on a status sent
        // after re-entering the details.
        val broadcasts = statuses.size
        AppHost.runUntil { statuses.size > broadcasts }
        assertEquals(ConnectionState.CONNECTED, statuses.last().connectionState)
        // Exactly one connection: re-entering the details did not reconnect the tool.
        assertEquals(1, AppHost.tool.connections)

        runBlocking { monitoring.setupBLEForegroundMonitoring("disconnect", null) }
        // The service stops, the tool is stored as disconnected and its session ends (its link is closed after the service stops).
        AppHost.runUntil { !BLEForegroundService.running && !stored().isConnected && !AppHost.tool.session }
    }

    @Test
    fun theToolsErrorsAndBluetoothSwitchedOffBecomeAlerts() {
        val home = openPairedTool()
        AppHost.runUntil { statuses.lastOrNull()?.connectionState == ConnectionState.CONNECTED }
        // Back on home, where a lost connection is a notification rather than the details' dialog.
        home.onBackPressedDispatcher.onBackPressed()
        HomeSteps.settle()

        // On the main screen the battery's heat is a dialog; the alert is kept.
        AppHost.tool.batteryHeat = FakeTool.Heat.WARNING
        // Exactly one alert, the heat one, before Bluetooth is touched.
        AppHost.runUntil { alerts() == listOf("batteryOverheatingAlert") }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(AppHost.app.getString(R.string.title_battery_overheating),
            dialog.findViewById<TextView>(R.id.txt_title)?.text?.toString())
        assertEquals(ToolStatus.Temp.WARNING, statuses.last().batteryTemp)

        // Bluetooth switched off: the connection-lost alert, a notification, and the tool disconnected.
        val adapter = AppHost.app.getSystemService(BluetoothManager::class.java).adapter
        shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF)
        // The adapter state is set on the shadow and the change is broadcast by hand, so the app's
        // receiver sees it.
        AppHost.app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED))
        // A second alert and the tool stored as disconnected are waited for together.
        AppHost.runUntil { alerts().size == 2 && !stored().isConnected }
        assertEquals("connectionLostAlert", alerts().last())
        val shown = shadowOf(AppHost.app.getSystemService(android.app.NotificationManager::class.java)).allNotifications
        // Only notifications on the sound channel are compared, and there must be exactly one,
        // titled connection lost.
        assertEquals(listOf(AppHost.app.getString(R.string.title_connection_lost)),
            shown.filter { it.channelId == "toolChannelIdSound" }.map { it.extras.getString(android.app.Notification.EXTRA_TITLE) })

        // Bluetooth back on (no alert for that), the tool's card opens its details, which connect it
        // again: the service's second start keeps one wake lock, the first one is let go.
        val firstLock = ShadowPowerManager.getLatestWakeLock()
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON)
        AppHost.app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED))
        HomeSteps.tapToolCard(home)
        AppHost.runUntil { stored().isConnected && statuses.last().connectionState == ConnectionState.CONNECTED }
        // A new wake lock exists and the earlier one is released.
        assertTrue(ShadowPowerManager.getLatestWakeLock() !== firstLock && !firstLock.isHeld)
        // Still two alerts: turning Bluetooth back on adds none.
        assertEquals(2, alerts().size)
        // Stopping the service leaves nothing running once the test ends.
        runBlocking { monitoring.setupBLEForegroundMonitoring("stop", null) }
        AppHost.runUntil { !BLEForegroundService.running }
    }

    @Test
    fun inTheBackgroundTheAlertAndMonitoringNotificationsOpenTheAlertsAndTheToolsDetails() {
        openPairedTool()
        AppHost.runUntil { statuses.lastOrNull()?.connectionState == ConnectionState.CONNECTED }
        // Sends the app to the background, where alerts become notifications.
        AppHost.home()
        AppHost.tool.overloaded = true
        val system = shadowOf(AppHost.app.getSystemService(android.app.NotificationManager::class.java))
        // Waits for a notification on the channel, fires its content intent and returns the main
        // screen it started.
        fun tapNotification(channel: String): MainActivity {
            AppHost.runUntil { system.allNotifications.any { it.channelId == channel } }
            system.allNotifications.first { it.channelId == channel }.contentIntent.send()
            return AppHost.openStarted() as MainActivity
        }

        val alerts = tapNotification("toolChannelIdSound")
        HomeSteps.settle()
        assertEquals(R.id.alertsFragment, alerts.navController.currentDestination?.id)
        HomeSteps.waitUntil { HomeSteps.list(alerts, AlertsAdapter::class.java).childCount == 1 }
        // The alerts list holds one row, and it must carry the overload title.
        HomeSteps.rowWith(HomeSteps.list(alerts, AlertsAdapter::class.java), alerts.getString(R.string.title_tool_overload_shutoff))

        AppHost.home()
        val details = tapNotification("foregroundChannelId")
        // The monitoring notification opens the main screen, which then navigates to the tool's
        // details.
        HomeSteps.waitUntil { details.navController.currentDestination?.id == R.id.toolDetailsFragment }
    }
}

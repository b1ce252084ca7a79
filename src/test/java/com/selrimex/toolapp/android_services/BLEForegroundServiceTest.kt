package com.selrimex.toolapp.android_services

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.room.Room
import app.catalog.DateHelper
import bluetooth.BLECoordinator
import com.selrimex.toolapp.constants.ConnectionState
import com.selrimex.toolapp.db.SelrimexDatabase
import com.selrimex.toolapp.models.SelrimexTool
import com.selrimex.toolapp.models.ToolStatus
import com.selrimex.toolapp.notifications.NotificationManager
import com.selrimex.toolapp.repos.BLEConnectionRepo
import com.selrimex.toolapp.repos.NotificationRepo
import com.selrimex.toolapp.repos.SelrimexToolRepo
import device.FakeTool
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** BLEForegroundService as BLEMonitoringServiceHelper starts it, with the parts MainModule would hand it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BLEForegroundServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = Room.inMemoryDatabaseBuilder(app, SelrimexDatabase::class.java).allowMainThreadQueries().build()
    private val adapter = app.getSystemService(BluetoothManager::class.java).adapter
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val statuses = mutableListOf<ToolStatus>()

    init {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(adapter).setEnabled(true)
        val repo = BLEConnectionRepo(BLECoordinator(app))
        val toolRepo = SelrimexToolRepo(db.getSelrimexToolDao(), repo)
        val notificationRepo = NotificationRepo(db.notificationDao(), toolRepo, scope)
        startKoin {
            modules(module {
                single { repo }
                single { BLEConnectionFlowHandler(repo, toolRepo, scope) }
                single { NotificationManager(app, notificationRepo, scope, DateHelper()) }
            })
        }
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                statuses += intent.getParcelableExtra<ToolStatus>("tool_status")!!
            }
        }, IntentFilter("filter_tool_updates"))
    }

    @After
    fun stop() {
        scope.cancel()
        stopKoin()
        db.close()
    }

    private fun tool(mac: String): Pair<SelrimexTool, FakeTool> {
        val tool = SelrimexTool(mac, "u", "s", 1234, "Tool", false)
        db.getSelrimexToolDao().insert(tool)
        return tool to FakeTool(mac, tool.token)
    }

    private fun command(action: String, mac: String? = null) =
        Robolectric.buildService(BLEForegroundService::class.java, Intent(action).putExtra("connect_to_tools", mac))

    /** Runs the main thread and the tool's answers until [done]. */
    private fun until(fakeTool: FakeTool, done: () -> Boolean) {
        repeat(5000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            fakeTool.step()
            Thread.sleep(2)
        }
        throw AssertionError("never happened; statuses: $statuses")
    }

    @Test
    fun monitorsAToolAndBroadcastsItsStatusUntilAskedToDisconnect() {
        val (tool, fakeTool) = tool("AA:BB:CC:00:01:01")
        val service = command("start", tool.macAddress).create().startCommand(0, 1)
        until(fakeTool) { statuses.lastOrNull()?.connectionState == ConnectionState.CONNECTED }
        assertTrue(BLEForegroundService.running)
        assertTrue(db.getSelrimexToolDao().findTool(tool.macAddress).isConnected)

        val broadcasts = statuses.size
        service.withIntent(Intent("refreshTools")).startCommand(0, 2)
        until(fakeTool) { statuses.size > broadcasts }
        assertEquals(ConnectionState.CONNECTED, statuses.last().connectionState)

        service.withIntent(Intent("disconnect")).startCommand(0, 3)
        until(fakeTool) { shadowOf(service.get()).isStoppedBySelf }
        assertFalse(db.getSelrimexToolDao().findTool(tool.macAddress).isConnected)
        assertTrue(statuses.drop(broadcasts).any { it.connectionState == ConnectionState.DISCONNECTED })
        assertFalse(BLEForegroundService.running)
    }

    @Test
    fun aToolsErrorsAndBluetoothSwitchedOffBecomeAlerts() {
        val (tool, fakeTool) = tool("AA:BB:CC:00:01:02")
        command("start", tool.macAddress).create().startCommand(0, 1)
        until(fakeTool) { statuses.lastOrNull()?.connectionState == ConnectionState.CONNECTED }
        val alerts = { db.notificationDao().getAlertNotifications().map { it.type to it.source } }

        fakeTool.batteryHeat = FakeTool.Heat.WARNING
        until(fakeTool) { alerts().isNotEmpty() }
        assertEquals(listOf("batteryOverheatingAlert" to tool.macAddress), alerts())
        assertEquals(ToolStatus.Temp.WARNING, statuses.last().batteryTemp)
        val shown = shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).allNotifications
            .filter { it.channelId == "toolChannelIdSound" }
        assertEquals(listOf(app.getString(com.selrimex.toolapp.R.string.title_battery_overheating)),
            shown.map { it.extras.getString(android.app.Notification.EXTRA_TITLE) })

        shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF)
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED))
        until(fakeTool) { alerts().size == 2 }
        assertEquals("connectionLostAlert" to tool.macAddress, alerts().last())
        until(fakeTool) { !db.getSelrimexToolDao().findTool(tool.macAddress).isConnected }
    }
}

/*
 * Drives BLEConnectionFlowHandler end to end. Each test saves a tool in an in-memory Room
 * database, builds a handler over a BLECoordinator and steps a FakeTool with until. Meanwhile it
 * checks the handler's current status, the stored row, the scanner's active scans and the emitted
 * events. Virtual time from advanceTimeBy drives the handler's timeouts, and until itself never
 * moves it.
 */
package com.selrimex.toolapp.android_services

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.pm.PackageManager
import androidx.room.Room
import bluetooth.BLECoordinator
import com.bosch.ble.BLEDeviceCoordinator
import com.selrimex.toolapp.android_services.BLEConnectionFlowHandler.ConnectionEvent
import com.selrimex.toolapp.constants.ConnectionState
import com.selrimex.toolapp.db.SelrimexDatabase
import com.selrimex.toolapp.models.SelrimexTool
import com.selrimex.toolapp.repos.BLEConnectionRepo
import com.selrimex.toolapp.repos.SelrimexToolRepo
import device.FakeTool
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The rules BLEConnectionFlowHandler applies to a tool, over Robolectric's Bluetooth shadows and a tool that answers there. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BLEConnectionFlowHandlerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * allowMainThreadQueries lets the tests read and write rows directly on the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, SelrimexDatabase::class.java).allowMainThreadQueries().build()
    private val adapter = app.getSystemService(BluetoothManager::class.java).adapter
    /**
     * One list for the whole test: every handler built in it appends here in emission order.
     */
    private val events = mutableListOf<ConnectionEvent>()

    /**
     * Before any handler exists, the app gets the scan and connect permissions, the BLE feature
     * and an enabled adapter.
     */
    init {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(adapter).setEnabled(true)
    }

    @After
    fun closeDatabase() = db.close()

    /** A saved tool (the GATT links are kept per address, so each test has its own), and what stands in range for it. */
    private fun tool(mac: String): Pair<SelrimexTool, FakeTool> {
        // The FakeTool gets the saved token, so both sides hold the same value.
        val tool = SelrimexTool(mac, "u", "s", 4711, "Tool", false)
        db.getSelrimexToolDao().insert(tool)
        return tool to FakeTool(mac, tool.token)
    }

    private fun TestScope.handler(): BLEConnectionFlowHandler {
        // Each handler gets its own repositories over a new BLECoordinator; backgroundScope is
        // cancelled when runTest ends, and runTest does not wait for it.
        val repo = BLEConnectionRepo(BLECoordinator(app))
        return BLEConnectionFlowHandler(repo, SelrimexToolRepo(db.getSelrimexToolDao(), repo), backgroundScope)
            .also { it.state.observeForever { event -> events += event } }
    }

    /**
     * The row is read afresh on each call, so until can poll the stored flags.
     */
    private fun stored(mac: String) = db.getSelrimexToolDao().findTool(mac)

    private fun TestScope.connect(handler: BLEConnectionFlowHandler, mac: String, fakeTool: FakeTool): Boolean {
        var result: Boolean? = null
        // attemptConnection suspends until the tool answers, which happens only as until steps the
        // tool, so it runs in the background. result!! holds because until returns only once
        // result is set and throws otherwise.
        backgroundScope.launch { result = handler.attemptConnection(mac) }
        until(fakeTool) { result != null }
        return result!!
    }

    /** A connected tool that goes silent and drops its link, once the handler scans for it again. */
    private fun TestScope.lostTool(mac: String): Triple<SelrimexTool, FakeTool, BLEConnectionFlowHandler> {
        val (tool, fakeTool) = tool(mac)
        val handler = handler()
        assertTrue(connect(handler, tool.macAddress, fakeTool))
        // The tool stops advertising before it drops its link, so the rescan that follows finds
        // nothing; an active scan shows the handler has noticed the loss.
        fakeTool.advertising = false
        fakeTool.dropLink()
        until(fakeTool) { shadowOf(adapter.bluetoothLeScanner).activeScans.isNotEmpty() }
        return Triple(tool, fakeTool, handler)
    }

    private fun BLEConnectionFlowHandler.connectionState() = currentStatus.get().connectionState

    @Test
    fun aToolThatSleepsIsFollowedThroughHibernationAndReconnectedWhenItWakes() = runTest {
        val (tool, fakeTool) = tool("AA:BB:CC:00:00:01")
        val handler = handler()
        assertTrue(connect(handler, tool.macAddress, fakeTool))
        assertEquals(ConnectionState.CONNECTED, handler.connectionState())
        assertTrue(stored(tool.macAddress).isConnected)

        fakeTool.awake = false
        fakeTool.dropLink()
        // A sleeping tool is tracked as hibernating, not lost, first in the handler and then in
        // the stored row.
        until(fakeTool) { handler.connectionState() == ConnectionState.HIBERNATION }
        until(fakeTool) { stored(tool.macAddress).isHibernating }

        fakeTool.awake = true
        // connections == 2 shows that the handler opened a second link on its own after the tool
        // woke.
        until(fakeTool) { fakeTool.connections == 2 && handler.connectionState() == ConnectionState.CONNECTED }
        until(fakeTool) { stored(tool.macAddress).let { it.isConnected && !it.isHibernating } }
    }

    @Test
    fun aLostToolIsSearchedForFiveMinutesThenDisconnected() = runTest {
        val (tool, fakeTool, handler) = lostTool("AA:BB:CC:00:00:02")
        val scans = shadowOf(adapter.bluetoothLeScanner)
        advanceTimeBy(10_001) // the short rescan finds nothing
        // After the short rescan, the handler reports ConnectionLost and scans again; the row is
        // no longer connected, yet no Disconnected event has come.
        until(fakeTool) { events.any { it is ConnectionEvent.ConnectionError.ConnectionLost } && scans.activeScans.isNotEmpty() }
        assertFalse(stored(tool.macAddress).isConnected)
        assertFalse(events.any { it is ConnectionEvent.Disconnected })

        // Only after five more minutes of virtual time does the handler give up: Disconnected,
        // state DISCONNECTED and no scan left running.
        advanceTimeBy(5 * 60_000L)
        until(fakeTool) { events.any { it is ConnectionEvent.Disconnected } }
        assertEquals(ConnectionState.DISCONNECTED, handler.connectionState())
        assertTrue(scans.activeScans.isEmpty())
        // The link the tool dropped is closed too.
        assertTrue(shadowOf(BLEDeviceCoordinator.gattCoordinators[tool.macAddress]!!.gatt!!).isClosed)
    }

    @Test
    fun aNewAttemptDuringTheShortRescanIsNotDisconnected() = runTest {
        val (tool, fakeTool, handler) = lostTool("AA:BB:CC:00:00:06")
        // Advertising again while the rescan runs lets a new attempt connect, and the handling of
        // the lost link must not then disconnect it.
        fakeTool.advertising = true
        assertTrue(connect(handler, tool.macAddress, fakeTool))
        until(fakeTool) { handler.connectionState() == ConnectionState.CONNECTED && stored(tool.macAddress).isConnected }
        assertFalse(events.any { it is ConnectionEvent.Disconnected })
    }

    @Test
    fun lowBatteryIsReportedOnceWhenItComes() = runTest {
        val (tool, fakeTool) = tool("AA:BB:CC:00:00:03")
        val handler = handler()
        assertTrue(connect(handler, tool.macAddress, fakeTool))

        // A level of 50 raises no warning, 9 raises one, and 8 must not raise another, so the
        // count stays at 1 while the level keeps falling.
        fakeTool.battery = 50
        until(fakeTool) { handler.currentStatus.get().batteryPercent == 50 }
        assertFalse(events.any { it is ConnectionEvent.ConnectionError.LowBattery })
        fakeTool.battery = 9
        until(fakeTool) { events.any { it is ConnectionEvent.ConnectionError.LowBattery } }
        fakeTool.battery = 8
        until(fakeTool) { handler.currentStatus.get().batteryPercent == 8 }
        assertEquals(1, events.count { it is ConnectionEvent.ConnectionError.LowBattery })
    }

    @Test
    fun aToolHeldByAnotherAppOrNotAnsweringIsNotConnected() = runTest {
        val (held, heldTool) = tool("AA:BB:CC:00:00:04")
        val handler = handler()
        heldTool.appConnected = true
        // An app-connected tool is refused before any link is opened, so connections stays 0 and
        // isConnecting is false again.
        assertFalse(connect(handler, held.macAddress, heldTool))
        assertTrue(events.last() is ConnectionEvent.ConnectionError.SecondToolConnected)
        assertEquals(0, heldTool.connections)
        assertFalse(handler.isConnecting)
        // Each attempt's statuses name the tool it is for, not the one tracked before it.
        fun statusesNameOnly(mac: String, from: Int) = events.drop(from).filterIsInstance<ConnectionEvent.StatusUpdate>().all { it.status.toolMacAddress == mac }
        assertTrue(statusesNameOnly(held.macAddress, 0))
        // Only events after this index belong to the second attempt.
        val before = events.size

        val (silent, silentTool) = tool("AA:BB:CC:00:00:05")
        silentTool.acceptsConnections = false
        var result: Boolean? = null
        backgroundScope.launch { result = handler.attemptConnection(silent.macAddress) }
        // Each of the four attempts waits for its link, then moves virtual time past the 9 s
        // timeout; 4 × 9 s gives 36 s before the attempt reports failure.
        for (attempt in 1..4) {
            until(silentTool) { silentTool.connections == attempt }
            advanceTimeBy(9_001) // no connection within 9 s
        }
        until(silentTool) { result != null }
        assertFalse(result!!)
        assertEquals(4, silentTool.connections)
        assertTrue(events.last() is ConnectionEvent.ConnectionError.ConnectionFailed)
        assertTrue(statusesNameOnly(silent.macAddress, before))
    }
}

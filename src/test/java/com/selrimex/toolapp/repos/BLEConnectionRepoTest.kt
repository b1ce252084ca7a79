/*
 * Tests BLEConnectionRepo against FakeTool devices that answer through Robolectric's Bluetooth
 * shadows, with each repo call run as a coroutine inside runTest. The await helper starts a repo
 * call with async and then hands the fake tool and a completion check to until, so that the repo's
 * requests and the tool's answers take turns until the call finishes. The Bluetooth permissions,
 * the BLE feature and the enabled adapter are set in init, before any test method uses the repo.
 */
package com.selrimex.toolapp.repos

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.pm.PackageManager
import bluetooth.BLECoordinator
import com.bosch.protobuf.sts.SmartToolServices.Sts_RestrictionLevel_t
import com.selrimex.toolapp.android_services.until
import com.selrimex.toolapp.models.SelrimexTool
import device.FakeTool
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** BLEConnectionRepo's connection and speed rules, over Robolectric's Bluetooth shadows and tools that answer there. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BLEConnectionRepoTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own repo and
     * coordinator and no connection carries over from another test.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val repo = BLEConnectionRepo(BLECoordinator(app))

    init {
        // Kotlin runs init after the two property initializers above, so the repo already exists
        // here, but nothing has scanned or connected yet.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
    }

    /**
     * Returns the saved tool model paired with a FakeTool at the same MAC address, and gives the
     * fake the model's token so that it accepts what the repo presents.
     */
    private fun tool(mac: String) = SelrimexTool(mac, "u", "s", 99, "Tool", false).let { it to FakeTool(mac, it.token) }

    /**
     * getCompleted returns the block's value, or rethrows the block's exception if it failed, so a
     * failing repo call fails the test at this point.
     */
    private fun <T> TestScope.await(tool: FakeTool, block: suspend () -> T): T {
        val result = async { block() }
        until(tool) { result.isCompleted }
        return result.getCompleted()
    }

    @Test
    fun connectingDisconnectsTheOtherToolsOnlyWhenAsked() = runTest {
        val (first, firstTool) = tool("AA:BB:CC:00:02:01")
        val (second, secondTool) = tool("AA:BB:CC:00:02:02")
        // connect returns the restriction level that the tool reports, and the fake reports LOW.
        assertEquals(Sts_RestrictionLevel_t.RESTRICTION_LEVEL_LOW, await(firstTool) { repo.connect(first) })
        // With disconnectAllOtherConnections set to false, the first tool stays linked, so both
        // count as connected.
        await(secondTool) { repo.connect(second, disconnectAllOtherConnections = false) }
        assertTrue(repo.isConnected(first) && repo.isConnected(second))

        // The default argument disconnects every other tool, so connecting the second tool again
        // drops the first.
        await(secondTool) { repo.connect(second) }
        assertFalse(repo.isConnected(first))
        assertTrue(repo.isConnected(second))
    }

    @Test
    fun theGeneralScanEndsWithItsCollection() = runTest {
        val scans = shadowOf(app.getSystemService(BluetoothManager::class.java).adapter.bluetoothLeScanner)
        // runCurrent runs the collector up to its first suspension, so the scan is registered
        // before the active scans are counted.
        val collecting = launch { repo.beginScanning().collect {} }
        runCurrent()
        assertEquals(1, scans.activeScans.size)
        // Cancelling the collector must end the scan; the second runCurrent lets that cancellation
        // run.
        collecting.cancel()
        runCurrent()
        assertTrue(scans.activeScans.isEmpty())
    }

    @Test
    fun aSpeedChangeWaitsForTheToolToReportTheSpeed() = runTest {
        val (tool, fakeTool) = tool("AA:BB:CC:00:02:03")
        await(fakeTool) { repo.connect(tool) }
        await(fakeTool) { repo.requestSpeedChange(tool, 3, force = true) }

        // From here on, the fake no longer reports its speed, so the next change never gets an
        // answer.
        fakeTool.answersSpeed = false
        // runCatching keeps the failure as a Result, so the timeout does not cancel the runTest
        // scope.
        val unanswered = async { runCatching { repo.requestSpeedChange(tool, 4, force = true) } }
        runCurrent()
        // Moves virtual time one millisecond past 10,000 ms, which is long enough for the repo's
        // wait for the speed report to run out.
        advanceTimeBy(10_001)
        until(fakeTool) { unanswered.isCompleted }
        assertEquals("Waiting for Speed Change Timeout", unanswered.getCompleted().exceptionOrNull()?.message)
    }
}

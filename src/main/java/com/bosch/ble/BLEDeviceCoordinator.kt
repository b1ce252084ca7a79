/*
 * Holds a discovered or addressed device and reaches its GATT link through a process-wide map
 * keyed by MAC address, so every coordinator for the same address shares one GattCoordinator.
 */
package com.bosch.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanRecord
import android.content.Context
import com.bosch.ble.models.BLEConnectionStrength

/**
 * One device, as a scan found it (scanRecord and rssi; null and a floor value when it was only
 * addressed), with the GATT link that is kept for its address.
 */
class BLEDeviceCoordinator(
    val device: BluetoothDevice,
    val scanRecord: ScanRecord?,
    val rssi: Int,
    val context: Context,
) {
    /** The device, under the name the scanning screen reads it by. */
    val bluetoothDevice get() = device

    /**
     * Null until a GattCoordinator has been stored under this device's address.
     */
    internal fun gattCoordinator(): GattCoordinator? = gattCoordinators[device.address]

    /** Passes each RSSI reading of the link on as a strength, in place of an earlier observer. */
    fun observeRssi(observer: (BLEConnectionStrength) -> Unit) {
        // Does nothing when no link is registered, so an observer set before that never receives
        // readings.
        gattCoordinator()?.rssiListener = { rssi, _ -> observer(BLEConnectionStrength.fromRssi(rssiToPercent(rssi))) }
    }

    /** forced closes the link without the disconnect handshake. True when there is no link. */
    suspend fun disconnect(forced: Boolean): Boolean = gattCoordinator()?.disconnect(forced) ?: true

    /**
     * The map lives on the companion, so it outlives any single coordinator instance.
     */
    companion object {
        /** The GATT callbacks of each device address, kept across connections. */
        internal val gattCoordinators = mutableMapOf<String, GattCoordinator>()
    }
}

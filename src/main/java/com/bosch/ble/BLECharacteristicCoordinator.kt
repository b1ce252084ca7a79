/*
 * Wraps one GATT characteristic for suspend calls. write installs a one-shot write callback on the
 * shared GattCoordinator and waits for it. waitForValue and setNotifyListener both receive
 * notifications through one change listener, which enableNotifications registers once per UUID.
 * Each value reaches the waiter before the listener, and both can be active at the same time.
 */
package com.bosch.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import com.bosch.ble.ex.BLEException
import descriptor.BLEDescriptorCoordinator
import java.util.UUID

/**
 * A characteristic on a link: writes to it, and the values it notifies, which go to a value
 * waiter first and then to the notify listener.
 */
internal class BLECharacteristicCoordinator(
    val characteristic: BluetoothGattCharacteristic,
    private val gatt: GattCoordinator,
) {
    /**
     * Each setNotifyListener call replaces it; it receives every changed characteristic.
     */
    private var notifyListener: ((BluetoothGattCharacteristic) -> Unit)? = null
    /**
     * Non-null only while a waitForValue call is running.
     */
    private var valueWaiter: ((ByteArray) -> Unit)? = null

    /** Writes data and returns the characteristic's value once the link reports the write. */
    @Suppress("DEPRECATION")
    @SuppressLint("MissingPermission")
    suspend fun write(data: ByteArray): ByteArray? =
        deferAsyncLimited(WRITE_TIMEOUT, {
            // The callback is installed before the write starts, so an early write report is not
            // missed.
            gatt.characteristicWriteCallback = WaitForWriteCharCallback(gatt, this, it)
            characteristic.value = data
            // A refused write or a missing gatt throws GATTUnavailable instead of waiting for the
            // timeout.
            if (gatt.gatt?.writeCharacteristic(characteristic) != true) throw BLEException.GATTUnavailable
        }) { Exception("Waiting for Characteristic Write Timeout") }.characteristic.value

    /** Waits for the first notified value that accept maps to non-null, and returns that. */
    suspend fun <T : Any> waitForValue(timeout: Long, accept: (ByteArray) -> T?): T {
        // The change listener is registered before the waiter exists, so values notified in
        // between are ignored while valueWaiter is still null.
        enableNotifications()
        try {
            return deferAsyncLimited(timeout, { waiting ->
                valueWaiter = { value -> accept(value)?.let { waiting.complete(it) } }
            }) { Exception("Waiting for Value Timeout") }
        } finally {
            // Cleared on success, timeout or exception, so later notifications are not fed to a
            // finished wait.
            valueWaiter = null
        }
    }

    suspend fun setNotifyListener(listener: (BluetoothGattCharacteristic) -> Unit) {
        notifyListener = listener
        enableNotifications()
    }

    /**
     * Once per link (the GattCoordinator drops its change listeners on disconnect): listens for
     * changes and has the tool notify them.
     */
    @Suppress("DEPRECATION")
    @SuppressLint("MissingPermission")
    private suspend fun enableNotifications() {
        // This guard stops a second call from replacing the listener and writing the descriptor
        // again.
        if (gatt.characteristicChangeListeners.containsKey(characteristic.uuid)) return
        gatt.characteristicChangeListeners[characteristic.uuid] = { changed ->
            valueWaiter?.invoke(changed.value ?: byteArrayOf())
            notifyListener?.invoke(changed)
        }
        gatt.gatt?.setCharacteristicNotification(characteristic, true)
        // A characteristic without a client configuration descriptor gets only the local
        // notification flag.
        characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG)?.let {
            BLEDescriptorCoordinator<ByteArray>(it, gatt).write(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
        }
    }

    private companion object {
        const val WRITE_TIMEOUT = 3000L
        /**
         * The Client Characteristic Configuration descriptor UUID from the Bluetooth standard.
         */
        val CLIENT_CHARACTERISTIC_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}

/*
 * Wraps one descriptor of a GATT link so that a write can be awaited. The reply callback is
 * installed before the write starts, and the wait ends with a timeout exception after 3000 ms.
 */
package descriptor

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGattDescriptor
import com.bosch.ble.GattCoordinator
import com.bosch.ble.WaitForWriteDescriptorCallback
import com.bosch.ble.deferAsyncLimited
import com.bosch.ble.ex.BLEException

/** A descriptor of a characteristic on a link; T is the kind of value its callers write. */
internal class BLEDescriptorCoordinator<T>(
    val descriptor: BluetoothGattDescriptor,
    private val gatt: GattCoordinator,
) {
    /** Writes value and returns once the link reports that value written back. */
    @Suppress("DEPRECATION")
    @SuppressLint("MissingPermission")
    suspend fun write(value: ByteArray): BLEDescriptorCoordinator<T> =
        deferAsyncLimited(3000L, {
            // Assigned before the write starts, so even a quick reply from the link finds its
            // callback.
            gatt.descriptorWriteCallback = WaitForWriteDescriptorCallback(gatt, this, it)
            // The deprecated value setter is the reason for the DEPRECATION suppression. The value
            // must be set before writeDescriptor sends the descriptor.
            descriptor.value = value
            // A null gatt or a refused write throws GATTUnavailable from the operation, rather
            // than leaving the wait to time out.
            if (gatt.gatt?.writeDescriptor(descriptor) != true) throw BLEException.GATTUnavailable
        }) { Exception("Waiting for Descriptor Write Timeout") }
}

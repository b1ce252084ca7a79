/*
 * Groups a GATT service with its link's coordinator and a mutable map of characteristic
 * coordinators keyed by UUID string; the map starts empty.
 */
package service

import android.bluetooth.BluetoothGattService
import com.bosch.ble.BLECharacteristicCoordinator
import com.bosch.ble.GattCoordinator

/** A discovered GATT service of a link, and the coordinators of its characteristics by UUID string. */
internal class BLEServiceCoordinator(
    val service: BluetoothGattService,
    val gatt: GattCoordinator,
) {
    val characteristicCoordinators = mutableMapOf<String, BLECharacteristicCoordinator>()
}

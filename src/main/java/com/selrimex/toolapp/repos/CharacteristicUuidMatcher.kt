/*
 * A predicate for picking one characteristic by UUID, usable as the lambda of find or filter.
 */
package com.selrimex.toolapp.repos

import android.bluetooth.BluetoothGattCharacteristic
import java.util.UUID

/**
 * Matches a GATT characteristic whose UUID equals the given one by value.
 */
class CharacteristicUuidMatcher(private val uuid: UUID) :
    (BluetoothGattCharacteristic) -> Boolean {
    override fun invoke(characteristic: BluetoothGattCharacteristic): Boolean {
        return characteristic.uuid == uuid
    }
}

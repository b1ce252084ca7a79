/*
 * A predicate for picking one GATT service by UUID, usable with find or filter over a list of
 * services.
 */
package com.selrimex.toolapp.repos

import android.bluetooth.BluetoothGattService
import java.util.UUID

/**
 * Matches a GATT service whose UUID equals the given one. UUID equality compares values.
 */
class ServiceUuidMatcher(private val uuid: UUID) :
    (BluetoothGattService) -> Boolean {
    override fun invoke(service: BluetoothGattService): Boolean {
        return service.uuid == uuid
    }
}

/*
 * Adapts a characteristic-write wait into the function type stored in characteristicWriteCallback.
 */
package com.bosch.ble

import kotlinx.coroutines.CompletableDeferred
import java.util.UUID

internal class WaitForWriteCharCallback(
    private val coordinator: GattCoordinator,
    private val characteristicCoordinator: BLECharacteristicCoordinator,
    private val cont: CompletableDeferred<BLECharacteristicCoordinator>,
): (MutableMap<UUID, Boolean?>) -> Unit {
    override fun invoke(
        writeResults: MutableMap<UUID, Boolean?>,
    ) {
        // Detached before checking, so it runs once; a report for another UUID leaves the deferred
        // incomplete.
        coordinator.characteristicWriteCallback = null
        GattCoordinator.completeCharacteristicWait(characteristicCoordinator, coordinator, cont, writeResults)
    }
}

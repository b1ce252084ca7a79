/*
 * Adapts a descriptor-write wait into the function type stored in descriptorWriteCallback.
 */
package com.bosch.ble

import descriptor.BLEDescriptorCoordinator
import kotlinx.coroutines.CompletableDeferred
import java.util.UUID

internal class WaitForWriteDescriptorCallback<T>(
    private val coordinator: GattCoordinator,
    private val descriptorCoordinator: BLEDescriptorCoordinator<T>,
    private val cont: CompletableDeferred<BLEDescriptorCoordinator<T>>
): (MutableMap<UUID, ByteArray?>) -> Unit
{
    override fun invoke(descriptorValues: MutableMap<UUID, ByteArray?>)
    {
        // Removed on first call, so a report for a different descriptor leaves this wait's
        // deferred open with no callback.
        coordinator.descriptorWriteCallback = null
        GattCoordinator.completeDescriptorWait(descriptorCoordinator, coordinator, cont, descriptorValues)
    }
}

/*
 * Ends a speed change wait early when a powertrain reply reports a failed request, rather than
 * leaving it to the timeout.
 */
package com.selrimex.toolapp.repos

import com.bosch.stp.models.STPStatus
import stp.protocol.StpMessage
import kotlinx.coroutines.channels.ProducerScope

/**
 * Signals only on REQUEST_FAILED. It sends the same Unit as a speed match, so receivers cannot
 * tell the two apart.
 */
class SpeedRequestFailedObserver(
    private val producer: ProducerScope<Unit>
) : (StpMessage.PowertrainModeOfOperationMessage) -> Unit {
    override fun invoke(message: StpMessage.PowertrainModeOfOperationMessage) {
        // Every other status is ignored here, and repeated failures each send again.
        if (message.status == STPStatus.REQUEST_FAILED) {
            producer.trySend(Unit)
        }
    }
}

/*
 * Sends each access token message's session restriction level to the producer that
 * ObserveValidatedTokenPermission registers it with.
 */
package com.selrimex.toolapp.repos

import com.bosch.protobuf.sts.SmartToolServices
import stp.protocol.StpMessage
import kotlinx.coroutines.channels.ProducerScope

class ValidatedRestrictionLevelObserver(
    private val producer: ProducerScope<SmartToolServices.Sts_RestrictionLevel_t>
) : (StpMessage.ToolAccessTokenMessage) -> Unit {
    /**
     * Forwards every session restriction level unfiltered. trySend does not suspend inside the
     * callback.
     */
    override fun invoke(message: StpMessage.ToolAccessTokenMessage) {
        val operationMode = message.toolAccessToken.sessionRestrictionLevel
        // The send result is not checked. A level that arrives after the channel closes is dropped
        // without an error.
        producer.trySend(operationMode)
    }
}

/*
 * Feeds each access token message's session restriction level to the producer that
 * ObserveRequestedTokenPermission passes in.
 */
package com.selrimex.toolapp.repos

import com.bosch.protobuf.sts.SmartToolServices
import stp.protocol.StpMessage
import kotlinx.coroutines.channels.ProducerScope

class RequestedRestrictionLevelObserver(
    private val producer: ProducerScope<SmartToolServices.Sts_RestrictionLevel_t>
) : (StpMessage.ToolAccessTokenMessage)-> Unit {
    /**
     * Forwards every session restriction level received, with no filtering. trySend does not
     * suspend.
     */
    override fun invoke(message: StpMessage.ToolAccessTokenMessage) {
        val operationMode = message.toolAccessToken.sessionRestrictionLevel
        // trySend's result is ignored. Once the channel has closed, as after first() has its
        // value, a later level is dropped without an error.
        producer.trySend(operationMode)
    }
}

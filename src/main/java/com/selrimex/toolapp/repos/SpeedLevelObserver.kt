/*
 * Settles a speed change wait from tool info reports, sending one Unit whenever a report matches
 * the requested level.
 */
package com.selrimex.toolapp.repos

import stp.protocol.StpMessage
import kotlinx.coroutines.channels.ProducerScope

/**
 * Signals only when the reported active speed level equals the requested one. Other levels are
 * ignored.
 */
class SpeedLevelObserver(
    private val speed: Int,
    private val producer: ProducerScope<Unit>
) : (StpMessage.ToolInfoMessage) -> Unit {
    override fun invoke(message: StpMessage.ToolInfoMessage) {
        // speed is compared directly with activeSpeedLevel, so it must be a level, not an RPM
        // value. SpeedConstants maps between the two. Requesting 3 matches a report of 3.
        if (message.toolInfo.activeSpeedLevel == speed) {
            // trySend does not suspend, so this can run inside a non-suspending observer callback.
            producer.trySend(Unit)
        }
    }
}

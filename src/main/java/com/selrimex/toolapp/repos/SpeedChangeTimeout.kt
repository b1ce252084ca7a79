/*
 * Fits deferAsyncLimited's onTimeout for a speed change wait. The address is read from source
 * again at timeout, not when the wait began.
 */
package com.selrimex.toolapp.repos

import app.home.items.MacAddressSource

class SpeedChangeTimeout(
    private val repo: BLEConnectionRepo,
    private val source: MacAddressSource
) : () -> Exception {
    /**
     * Clears the "speed_change" observer, then returns the exception rather than throwing it.
     */
    override fun invoke(): Exception {
        // Uses the same "speed_change" tag that ObserveSpeedChange registers under.
        repo.stopObserving(source.macAddress, "speed_change")
        return Exception("Waiting for Speed Change Timeout")
    }
}

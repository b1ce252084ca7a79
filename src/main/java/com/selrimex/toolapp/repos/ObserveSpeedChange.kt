/*
 * Waits for one of two outcomes of a speed request through a single producer. One is a tool info
 * report at the requested level, through SpeedLevelObserver. The other is a failed powertrain
 * request, through SpeedRequestFailedObserver. The address is read once, so both registrations
 * target the same tool. A wait built on the producer, such as deferAsyncLimited, ends on whichever
 * outcome comes first.
 */
package com.selrimex.toolapp.repos

import app.home.items.MacAddressSource
import kotlinx.coroutines.channels.ProducerScope

class ObserveSpeedChange(
    private val repo: BLEConnectionRepo,
    private val source: MacAddressSource,
    private val speed: Int
) {
    // Emits once the tool reports the requested speed level or rejects the request
    suspend operator fun invoke(producer: ProducerScope<Unit>) {
        val macAddress = source.macAddress
        // The "speed_change" tag is the same one SpeedChangeTimeout passes to stopObserving on
        // timeout.
        repo.observeToolInfo(macAddress, "speed_change",
            SpeedLevelObserver(speed, producer)
        )
        // The key is the address joined directly with the tag. For example, "AA:BB" becomes
        // "AA:BBspeed_change".
        repo.powerTrainObservers[macAddress+"speed_change"] = SpeedRequestFailedObserver(producer)

        // Both observers are registered before observeConnection is called.
        repo.observeConnection(macAddress)
    }
}

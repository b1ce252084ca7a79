/*
 * Keeps the signal strength in the handler's shared status current and announces each accepted
 * change on statusEvents.
 */
package com.selrimex.toolapp.android_services

import com.bosch.ble.models.BLEConnectionStrength
import com.selrimex.toolapp.android_services.BLEConnectionFlowHandler.ConnectionEvent
import com.selrimex.toolapp.models.ToolStatus

/**
 * Observer for signal strength: stores it in the status with the same compare-and-set retry, then
 * publishes the result.
 */
internal class ConnectionStrengthObserver(
  private val handler: BLEConnectionFlowHandler,
): (BLEConnectionStrength) -> Unit {
  override fun invoke(strength: BLEConnectionStrength) {
      while (true) {
                val  old: ToolStatus = handler.currentStatus.get()
                // Only the signal strength changes; every other field comes from the value just
                // read.
                var updated = old.withSignalStrength(strength)

                if (updated.toolMacAddress != handler.macAddress) {
                  updated = updated.copy(
                    toolMacAddress = handler.macAddress)
                }

                // A failed swap means another observer changed the status first; the loop reads it
                // again and reapplies the strength.
                if (handler.currentStatus.compareAndSet(old, updated)) {
                    handler.statusEvents.postValue(ConnectionEvent.StatusUpdate(handler.currentStatus.get()))
                   return
                }
              }

  }
}

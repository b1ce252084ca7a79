package com.selrimex.toolapp.android_services

import com.bosch.ble.models.BLEConnectionStrength
import com.selrimex.toolapp.android_services.BLEConnectionFlowHandler.ConnectionEvent
import com.selrimex.toolapp.models.ToolStatus

/**
 * Observer for signal strength: stores it in the status with the same compare-and-set retry, then
 * publishes the result.
 */
internal class ConnectionStrengthObserver(
  private val outer: BLEConnectionFlowHandler,
): (BLEConnectionStrength) -> Unit {
  override fun invoke(strength: BLEConnectionStrength) {
      while (true) {
                val  old: ToolStatus = outer.currentStatus.get()
                val oldStatus = old.withSignalStrength(strength)
                var updated = oldStatus

                if (updated.toolMacAddress != outer.macAddress) {
                  updated = updated.copy(
                    toolMacAddress = outer.macAddress)
                }

                if (outer.currentStatus.compareAndSet(old, updated)) {
                    outer.statusEvents.postValue(ConnectionEvent.StatusUpdate(outer.currentStatus.get()))
                   return
                }
              }

  }
}

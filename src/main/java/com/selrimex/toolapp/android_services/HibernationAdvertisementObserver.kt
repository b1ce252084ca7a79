/*
 * Applies hibernation advertisements to the handler's shared status with the same read, rebuild
 * and compareAndSet loop as the other observers, then publishes the stored status.
 */
package com.selrimex.toolapp.android_services

import com.bosch.ble.models.BLEConnectionStrength
import com.selrimex.toolapp.android_services.BLEConnectionFlowHandler.ConnectionEvent
import com.selrimex.toolapp.constants.ConnectionState
import com.selrimex.toolapp.models.ToolStatus
import stp.protocol.STPAdvertisement

internal class HibernationAdvertisementObserver (
  private val handler: BLEConnectionFlowHandler,
    ) :
  (STPAdvertisement, BLEConnectionStrength) -> Unit {
  /**
   * Handles an advertisement while hibernating: battery comes from the advertisement, speed is
   * fixed at 5, power consumption is off, and state becomes HIBERNATION.
   */
  override fun invoke(ad: STPAdvertisement, strength: BLEConnectionStrength) {
    // The loop exits only through the return below, after a successful swap.
    while (true) {
      var old: ToolStatus = handler.currentStatus.get()
      // Strength, battery and speed are applied first; the connection state is set to HIBERNATION
      // last, with isImpaired false.
      var updated = old
        .withSignalStrength(strength)
        .withBatteryAndSpeed(
          batteryPercent = ad.batteryPercent,
          toolSpeed = 5,
          allowSpeedChange = false
        )
        .withConnectionState(ConnectionState.HIBERNATION, isImpaired = false)

      // A status that was built for another address is stamped with this handler's address.
      if (updated.toolMacAddress != handler.macAddress) {
              updated = updated.copy(
                toolMacAddress = handler.macAddress)
      }
      if (handler.currentStatus.compareAndSet(
          old,
          updated
        )
      ) {
      // Returns once the swap succeeds; a lost race retries with the newer status.
      return handler.statusEvents.postValue(ConnectionEvent.StatusUpdate(handler.currentStatus.get()))
      }
    }
  }
}

/*
 * Turns GATT connection-state callbacks into updates of the handler's shared atomic status and
 * publishes each accepted update. On disconnection it also starts the handler's check for whether
 * the disconnection was intentional.
 */
package com.selrimex.toolapp.android_services

import android.bluetooth.BluetoothProfile
import com.selrimex.toolapp.android_services.BLEConnectionFlowHandler.ConnectionEvent
import com.selrimex.toolapp.constants.ConnectionState
import com.selrimex.toolapp.models.ToolStatus
import kotlinx.coroutines.launch

/**
 * Observer for link state changes: STATE_CONNECTED maps to CONNECTED, STATE_CONNECTING to
 * CONNECTING, and any other value to SEARCHING.
 */
internal class ConnectionStateObserver (
  private val handler: BLEConnectionFlowHandler,
  ) :
  (Int, Int) -> Unit {
  override fun invoke(status: Int, newState: Int) {
    // Lock-free retry: the status is rebuilt from a fresh read until compareAndSet wins against
    // concurrent observers.
    while (true) {
      var old: ToolStatus = handler.currentStatus.get()
      var updated = old
        .withConnectionState(
          when {
            newState == BluetoothProfile.STATE_CONNECTED -> ConnectionState.CONNECTED
            newState == BluetoothProfile.STATE_CONNECTING -> ConnectionState.CONNECTING
            else -> ConnectionState.SEARCHING
          },
          false
        )

      // Stamps the handler's address, so the status always refers to the tool this handler
      // connects.
      if (updated.toolMacAddress != handler.macAddress) {
        updated = updated.copy(toolMacAddress = handler.macAddress)
      }
      if (handler.currentStatus.compareAndSet(old, updated)) {
        // Reads currentStatus again, so the event can also carry a later observer's change.
        handler.statusEvents.postValue(
          ConnectionEvent.StatusUpdate(handler.currentStatus.get())
        )
        // STATE_DISCONNECTED means the link dropped
        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
          // The check runs in a coroutine on handler.scope, after the status update is published, so
          // this callback does not wait for it.
          handler.scope.launch() {
            handler.verifyIfDisconnectionWasIntentional()
          }
        }
        // Without this return, the loop would apply the same state again.
        return
      }

    }
  }
}

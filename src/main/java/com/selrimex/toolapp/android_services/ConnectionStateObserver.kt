package com.selrimex.toolapp.android_services

import com.selrimex.toolapp.android_services.BLEConnectionFlowHandler.ConnectionEvent
import com.selrimex.toolapp.constants.ConnectionState
import com.selrimex.toolapp.models.ToolStatus
import kotlinx.coroutines.launch

/**
 * Observer for link state changes: 2 maps to CONNECTED, 1 to CONNECTING, and any other value to
 * SEARCHING.
 */
internal class ConnectionStateObserver (
  private val handler: BLEConnectionFlowHandler,
  ) :
  (Int, Int) -> Unit {
  override fun invoke(previousState: Int, newState: Int) {
    while (true) {
      var old: ToolStatus = handler.currentStatus.get()
      var updated = old
        .withConnectionState(
          when {
            newState == 2 -> ConnectionState.CONNECTED
            newState == 1 -> ConnectionState.CONNECTING
            else -> ConnectionState.SEARCHING
          },
          false
        )

      if (updated.toolMacAddress != handler.macAddress) {
        updated = updated.copy(toolMacAddress = handler.macAddress)
      }
      if (handler.currentStatus.compareAndSet(old, updated)) {
        handler.statusEvents.postValue(
          ConnectionEvent.StatusUpdate(handler.currentStatus.get())
        )
        // State 0 means the link dropped
        if (newState == 0) {
          // The check runs in a coroutine on handler.scope, after the status update is published, so
          // this callback does not wait for it.
          handler.scope.launch() {
            handler.verifyIfDisconnectionWasIntentional()
          }
        }
        return
      }

    }
  }
}

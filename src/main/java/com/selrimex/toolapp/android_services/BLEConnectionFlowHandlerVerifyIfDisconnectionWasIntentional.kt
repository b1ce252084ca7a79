package com.selrimex.toolapp.android_services

import com.selrimex.toolapp.android_services.BLEConnectionFlowHandler.ConnectionEvent

/**
 * If the repo still marks the tool connected, this waits for an advertisement. Otherwise it
 * cancels tasks, disconnects and resets, and sends Disconnected only when not connecting.
 */
internal suspend fun BLEConnectionFlowHandler.verifyIfDisconnectionWasIntentional(): Unit {
  val tool = selrimexToolRepo.getToolByMacAddress(macAddress)
  if (tool != null && tool.isConnected) {
    waitForAdvertisement()
  } else {
    taskMediator.cancel()
    bleConnectionRepo.disconnect(macAddress, "ble-service")
    this.resetState()
    if (!connecting) {
      statusEvents.j(ConnectionEvent.Disconnected(macAddress))
    }
  }
}

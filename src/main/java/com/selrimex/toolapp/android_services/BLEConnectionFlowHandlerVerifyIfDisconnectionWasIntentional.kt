/*
 * Handles a dropped link: a tool still recorded as connected is awaited through its
 * advertisements; otherwise pending tasks are cancelled and the link is torn down.
 */
package com.selrimex.toolapp.android_services

import app.home.items.StaticMacAddress
import com.selrimex.toolapp.android_services.BLEConnectionFlowHandler.ConnectionEvent

internal suspend fun BLEConnectionFlowHandler.verifyIfDisconnectionWasIntentional(): Unit {
  val tool = toolRepo.getTool(macAddress)
  if (tool != null && tool.isConnected) {
    waitForAdvertisement()
  } else {
    taskMediator.cancel()
    bleConnectionRepo.disconnect(StaticMacAddress(macAddress))
    this.resetState()
    // Disconnected is posted only when no connection attempt is underway.
    if (!isConnecting) {
      statusEvents.postValue(ConnectionEvent.Disconnected(macAddress))
    }
  }
}

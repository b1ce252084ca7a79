/*
 * Applies one MCU status message to the handler's shared ToolStatus and turns its event lists into
 * alerts. The temperature levels are worked out again from each message. Alerts depend on five
 * per-tool flags kept in ToolCatalog.cache under the hash code of the MAC address. An alert fires
 * when its flag goes from absent or false to true, and it does not fire again while the flag stays
 * set. The status update is published before any alert, and the alert checks run once, after the
 * swap succeeds.
 */
package com.selrimex.toolapp.android_services

import app.catalog.ToolCatalog
import com.bosch.protobuf.sts.SmartToolServices.Sts_BatteryEvent_t
import com.bosch.protobuf.sts.SmartToolServices.Sts_McuEvent_t
import com.bosch.protobuf.sts.SmartToolServices.Sts_PowertrainEvent_t
import com.selrimex.toolapp.android_services.BLEConnectionFlowHandler.ConnectionEvent
import com.selrimex.toolapp.models.ToolStatus
import stp.protocol.StpMessage

/**
 * Observer for MCU status messages: maps battery and powertrain events to temperature levels,
 * publishes the new status, then raises at most one overheating or overload alert.
 */
internal class McuStatusObserver(
  private val handler: BLEConnectionFlowHandler,
) : (StpMessage.NodeMcuStatusMessage) -> Unit  {
  /**
   * Every branch reads only the message, so a retried pass works out the same levels on top of the
   * newer status.
   */
  override fun invoke(message: StpMessage.NodeMcuStatusMessage) {
        // Compare-and-set retry loop: if another update replaced currentStatus between get and
        // compareAndSet, the status is rebuilt from the newer value, and only the winning write
        // emits events.
        while (true) {
          // old is also the expected value for compareAndSet, so it must be the same reference
          // that updated was built from.
          var old: ToolStatus = handler.currentStatus.get()
          // An error event outranks a warning, so a list holding both gives DANGER.
          var updated = old.copy(
            batteryTemp = if (message.nodeMcuStatus.getBatteryEventList().contains(Sts_BatteryEvent_t.BATTERY_EVENT_TEMP_ERROR))
              ToolStatus.Temp.DANGER
            else if (message.nodeMcuStatus.getBatteryEventList().contains(Sts_BatteryEvent_t.BATTERY_EVENT_TEMP_WARNING))
              ToolStatus.Temp.WARNING
            else
              ToolStatus.Temp.NORMAL,
            toolTemp = if (message.nodeMcuStatus.getPowertrainEventList()
                .contains(Sts_PowertrainEvent_t.POWERTRAIN_EVENT_POWER_PCBA_TEMP_ERROR)
            ) ToolStatus.Temp.DANGER else if (message.nodeMcuStatus.getPowertrainEventList()
                .contains(Sts_PowertrainEvent_t.POWERTRAIN_EVENT_POWER_PCBA_TEMP_WARNING)
            ) ToolStatus.Temp.WARNING else ToolStatus.Temp.NORMAL
          )
          // The published status always carries this handler's mac address.
          if (updated.toolMacAddress != handler.macAddress) {
            // The addresses are compared by value, so the copy happens only when they differ.
            updated = updated.copy(
              toolMacAddress = handler.macAddress)
          }
          // A lost swap falls through to the next pass of the loop; no status event or alert is
          // posted for it.
          if (handler.currentStatus.compareAndSet(old, updated)) {
            // Publishes the value read after the swap, which may already be newer than updated.
            handler.statusEvents.postValue(ConnectionEvent.StatusUpdate(handler.currentStatus.get() ))
            // An alert is sent only when its flag changes for this tool, and at most one alert per message
            if (message.nodeMcuStatus.getBatteryEventList()
                .contains(Sts_BatteryEvent_t.BATTERY_EVENT_TEMP_WARNING) !=
                ToolCatalog.cache[handler.macAddress.hashCode()]?.get("BatteryEvent")
            ) {
              (ToolCatalog.cache
              .getOrPut(
                handler.macAddress.hashCode()
              )
              {
                // A tool's first stored flag creates its map; later flags reuse that map.
                mutableMapOf<String, Any>()
              }
              )["BatteryEvent"] = message.nodeMcuStatus.getBatteryEventList()
                .contains(Sts_BatteryEvent_t.BATTERY_EVENT_TEMP_WARNING)
              // The new flag is stored before any alert, so a cleared flag (true to false) is
              // recorded without an alert and the next check runs. On the first message no entry
              // exists, so false != null holds and false is stored.
              if ((message.nodeMcuStatus.getBatteryEventList()
                  .contains(Sts_BatteryEvent_t.BATTERY_EVENT_TEMP_WARNING))
              ) {
                  // Returning here leaves the later flags unchecked and unstored for this message;
                  // they are compared again on the next one.
                  handler.statusEvents.postValue(ConnectionEvent.ConnectionError.BatteryOverheating(handler.macAddress))
                  // Example: a first message listing both the battery warning and the battery
                  // error posts BatteryOverheating and returns. BatteryEventCritical is still
                  // absent, so the next identical message skips the warning, stores the critical
                  // flag and posts BatteryOverheatingCritical.
                  return
              }
            }
            // Checks run in a fixed order: battery warning, battery critical, tool warning, tool
            // critical, overload. The first newly raised flag wins.
            if (message.nodeMcuStatus.getBatteryEventList()
                .contains(Sts_BatteryEvent_t.BATTERY_EVENT_TEMP_ERROR) !=
                ToolCatalog.cache[handler.macAddress.hashCode()]?.get("BatteryEventCritical")
            ) {
              (ToolCatalog.cache
              .getOrPut(
                handler.macAddress.hashCode()
              )
              {
                // The key strings must match those read in the comparisons exactly; with a
                // mismatch, get returns null, true differs from null, and the alert fires on every
                // message.
                mutableMapOf<String, Any>()
              }
              )["BatteryEventCritical"] = message.nodeMcuStatus.getBatteryEventList()
                .contains(Sts_BatteryEvent_t.BATTERY_EVENT_TEMP_ERROR)
              // A cleared error (true to false) is stored without an alert, and checking goes on
              // to the powertrain flags.
              if ((message.nodeMcuStatus.getBatteryEventList()
                  .contains(Sts_BatteryEvent_t.BATTERY_EVENT_TEMP_ERROR))
              ) {
                  handler.statusEvents.postValue(ConnectionEvent.ConnectionError.BatteryOverheatingCritical(handler.macAddress))
                  return
              }
            }
            // Power PCBA warning, tracked apart from the battery flags. toolTemp above already
            // reflects it, whatever the state of this alert.
            if (message.nodeMcuStatus.getPowertrainEventList()
                .contains(Sts_PowertrainEvent_t.POWERTRAIN_EVENT_POWER_PCBA_TEMP_WARNING) !=
                ToolCatalog.cache[handler.macAddress.hashCode()]?.get("PowerTrainEvent")
            ) {
              (ToolCatalog.cache
              .getOrPut(
                handler.macAddress.hashCode()
              )
              {
                mutableMapOf<String, Any>()
              }
              )["PowerTrainEvent"] = message.nodeMcuStatus.getPowertrainEventList()
                .contains(Sts_PowertrainEvent_t.POWERTRAIN_EVENT_POWER_PCBA_TEMP_WARNING)
              if ((message.nodeMcuStatus.getPowertrainEventList()
                  .contains(Sts_PowertrainEvent_t.POWERTRAIN_EVENT_POWER_PCBA_TEMP_WARNING))
              ) {
                  handler.statusEvents.postValue(ConnectionEvent.ConnectionError.ToolOverheating(handler.macAddress))
                  return
              }
            }
            // When both PCBA events first appear together, this message posts only
            // ToolOverheating, and the critical alert comes with the next message.
            if (message.nodeMcuStatus.getPowertrainEventList()
                .contains(Sts_PowertrainEvent_t.POWERTRAIN_EVENT_POWER_PCBA_TEMP_ERROR) !=
                ToolCatalog.cache[handler.macAddress.hashCode()]?.get("PowerTrainEventCritical")
            ) {
              (ToolCatalog.cache
              .getOrPut(
                handler.macAddress.hashCode()
              )
              {
                mutableMapOf<String, Any>()
              }
              )["PowerTrainEventCritical"] = message.nodeMcuStatus.getPowertrainEventList()
                .contains(Sts_PowertrainEvent_t.POWERTRAIN_EVENT_POWER_PCBA_TEMP_ERROR)
              if ((message.nodeMcuStatus.getPowertrainEventList()
                  .contains(Sts_PowertrainEvent_t.POWERTRAIN_EVENT_POWER_PCBA_TEMP_ERROR))
              ) {
                  handler.statusEvents.postValue(ConnectionEvent.ConnectionError.ToolOverheatingCritical(handler.macAddress))
                  return
              }
            }
            // Overload comes from the MCU event list and does not affect batteryTemp or toolTemp.
            if (message.nodeMcuStatus.getMcuEventList().contains(Sts_McuEvent_t.MCU_EVENT_OVERALL_ERROR) !=
                ToolCatalog.cache[handler.macAddress.hashCode()]?.get("OverloadEvent")
            ) {
              (ToolCatalog.cache
              .getOrPut(
                handler.macAddress.hashCode()
              )
              {
                mutableMapOf<String, Any>()
              }
              )["OverloadEvent"] =
                message.nodeMcuStatus.getMcuEventList().contains(Sts_McuEvent_t.MCU_EVENT_OVERALL_ERROR)
              // A lasting overall error posts ToolOverload once. It posts again only after a
              // message without the error has set the flag back to false.
              if ((message.nodeMcuStatus.getMcuEventList()
                  .contains(Sts_McuEvent_t.MCU_EVENT_OVERALL_ERROR))
              ) {
                  // No return here: overload is the last check, so control reaches the return
                  // below.
                  handler.statusEvents.postValue(ConnectionEvent.ConnectionError.ToolOverload(handler.macAddress))
              }
            }

            // Ends the retry loop after the one successful swap; without it, the while loop would
            // apply the message again.
            return
          }
        }
      }
}

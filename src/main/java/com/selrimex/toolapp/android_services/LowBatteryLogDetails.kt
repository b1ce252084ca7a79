/*
 * Delays building the low-battery log text until the function is called, and reads powerSourceSoc
 * at that moment.
 */
package com.selrimex.toolapp.android_services

import stp.protocol.StpMessage

internal class LowBatteryLogDetails(
  private val toolInfo: StpMessage.ToolInfoMessage,
) : () -> String  {
  /**
   * Builds the low-battery text with powerSourceSoc as a percent; a value of 15 ends in "15%".
   */
  override fun invoke(): String {
    return "Acme Battery Low: ${toolInfo.toolInfo.powerSourceSoc}%"
  }
}

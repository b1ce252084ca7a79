/*
 * Timeout action for a tool in long-term hibernation: stops advertisement scanning for it, then
 * returns a LongTermHibernation exception that names the same tool.
 */
package com.selrimex.toolapp.android_services

import app.home.items.MacAddressSource
import com.selrimex.toolapp.exceptions.ScanningException

internal class LongTermHibernationOnTimeout(
  private val handler: BLEConnectionFlowHandler,
  private val tool: MacAddressSource,
) : () -> ScanningException.LongTermHibernation  {
  /**
   * Releases the tool in the connection repo, then returns the long-term hibernation exception for
   * it.
   */
  override fun invoke(): ScanningException.LongTermHibernation {
    handler.bleConnectionRepo.stopAdvertisementScanning(tool)
    return ScanningException.LongTermHibernation(tool)
  }
}

/*
 * Timeout action for a lost tool: stops advertisement scanning for its MacAddressSource and
 * returns an UnableToFindTool exception built from that source. Each call repeats both steps.
 */
package com.selrimex.toolapp.android_services

import app.home.items.MacAddressSource
import com.selrimex.toolapp.exceptions.ScanningException

internal class LostToolNotFoundOnTimeout(
  private val handler: BLEConnectionFlowHandler,
  private val tool: MacAddressSource,
) : () -> ScanningException.UnableToFindTool  {
  /**
   * Releases the tool in the connection repo, then returns the not-found exception for it.
   */
  override   fun invoke(): ScanningException.UnableToFindTool {
    handler.bleConnectionRepo.stopAdvertisementScanning(tool)
    return ScanningException.UnableToFindTool(tool)
  }
}

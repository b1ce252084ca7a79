/*
 * Acts as a scan-timeout callback: invoking it stops advertisement scanning for the given tool and
 * returns, rather than throws, an UnableToFindTool exception.
 */
package com.selrimex.toolapp.android_services

import com.selrimex.toolapp.exceptions.ScanningException
import com.selrimex.toolapp.models.SelrimexTool

internal class ToolNotFoundOnTimeout(
  private val handler: BLEConnectionFlowHandler,
  private val tool: SelrimexTool,
) : () -> ScanningException.UnableToFindTool  {
  override   fun invoke(): ScanningException.UnableToFindTool {
    handler.bleConnectionRepo.stopAdvertisementScanning(tool)
    return ScanningException.UnableToFindTool(tool)
  }
}

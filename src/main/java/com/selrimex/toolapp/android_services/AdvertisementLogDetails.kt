/*
 * Captures an advertisement in a zero-argument function object that returns the same instance each
 * time it is called.
 */
package com.selrimex.toolapp.android_services

import stp.protocol.STPAdvertisement

internal class AdvertisementLogDetails(
  private val advertisement: STPAdvertisement,
) : () -> STPAdvertisement  {
  /**
   * Returns the captured advertisement unchanged on every call.
   */
  override fun invoke(): STPAdvertisement {
    return advertisement
  }
}

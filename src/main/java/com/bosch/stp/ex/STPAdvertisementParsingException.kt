package com.bosch.stp.ex

import com.bosch.stp.utils.asHexString

/**
 * All BLE Advertisement related exceptions.
 */
sealed class STPAdvertisementParsingException(message: String) : Exception(message) {
    /**
     * The STP Advertisement data length is not compatible.
     */
    object LengthError:
        STPAdvertisementParsingException("Advertisement Data Length not compatible with the " +
                "STP Advertisement.")

    /**
     * The Company Identifier does not match Bosch.
     */
    class CompanyIdentifierMismatch(
        actualData: ByteArray
    ): STPAdvertisementParsingException("The Company Identifier does not match Bosch: " +
            actualData.asHexString())

    /**
     * Battery data is invalid/not supported.
     */
    class BatteryError(
        actualData: Byte?
    ): STPAdvertisementParsingException("Battery Data is invalid: $actualData")

    /**
     * The module variant is invalid.
     */
    class ModuleVariantError(
        actualData: Byte?
    ): STPAdvertisementParsingException("Module Variant is invalid: $actualData")

    /**
     * The STP Service UUID length is invalid.
     */
    class STPServiceUUIDLength(
        actualData: ByteArray
    ): STPAdvertisementParsingException("STP Service UUID Length is invalid: " +
            actualData.asHexString())

    /**
     * General error.
     */
    object General: STPAdvertisementParsingException("Data not compatible with the " +
            "STP Advertisement.")
}

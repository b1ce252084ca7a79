package com.bosch.stp.ex

import com.bosch.stp.utils.asHexString

/**
 * All PTID related exceptions.
 */
sealed class PTIDParsingException(message: String) : Exception(message) {
    /**
     * The PTID data length is invalid.
     */
    data class IncorrectLength(val actualData: ByteArray):
        PTIDParsingException("PTIDIncorrectLength: " + actualData.asHexString())
}

package com.bosch.stp.ex

/**
 * Errors raised while parsing STP messages. Sealed, so a when over an instance can cover every
 * case below without an else branch. STPAccessMethod.from and STPMessageType.from throw their
 * cases.
 */
sealed class STPParsingException(message: String) : Exception(message) {
    /**
     * Generic parsing error.
     */
    object General: STPParsingException("Data not compatible with the STP.")

    /**
     * There are fewer bytes of data than expected.
     */
    data class DataLengthMismatch(
        val expected: Int,
        val actual: Int
    ): STPParsingException("Expected $expected bytes of data, however there is only $actual bytes.")

    /**
     * No AccessMethod option available for the parsing value.
     */
    data class STPAccessMethodParsingError(
        val value: Int
    ): STPParsingException("No STPAccessMethod option available for value: $value")

    /**
     * No MessageType option available for the parsing value.
     */
    data class STPMessageTypeParsingError(
        val value: Int
    ): STPParsingException("No STPMessageType option available for value: $value")

    /**
     * No Status option available for the parsing value.
     */
    data class STPStatusParsingError(
        val value: Int
    ): STPParsingException("No STPStatus option available for value: $value")
}

package com.bosch.stp.models

import com.bosch.stp.ex.STPParsingException

/**
 * Represents the Access Method for the STP Message.
 */
enum class STPAccessMethod(val value: Int) {
    /**
     *  Means a Read operation on the given ID
     */
    READ(0),

    /**
     * Means a Write operation on the given ID
     */
    WRITE(1),

    /**
     * Means an Execute operation on the given ID (similar to a function call)
     */
    EXECUTE(2),

    /**
     * Means a Notify operation on the given ID
     */
    NOTIFY(3)
    ;

    companion object {
        /**
         * The providing STPAccessMethod. When there is no related method available, throws
         * an exception.
         *
         * @param value to parse
         * @return A STPAccessMethod.
         */
        fun from(value: Int): STPAccessMethod {
            // Unlike STPStatus and STPPowerSourceType, an unknown value throws rather than
            // returning null.
            return valueMap[value] ?: throw STPParsingException.STPAccessMethodParsingError(value)
        }

        /**
         * Keyed by value; associateBy keeps the last entry, so duplicate values would hide earlier
         * constants.
         */
        private val valueMap = values().associateBy { it.value }
    }
}

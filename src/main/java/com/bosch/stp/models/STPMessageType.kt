package com.bosch.stp.models

import com.bosch.stp.ex.STPParsingException

/**
 * Represents the Message Type for the STP Message.
 */
enum class STPMessageType(val value: Int) {
    /**
     * Event message.
     */
    EVENT(0),

    /**
     * Request message.
     */
    REQUEST(1),

    /**
     * Response message.
     */
    RESPONSE(2),

    /**
     * Error message enable.
     */
    ERROR_MESSAGE_ENABLE(3)
    ;

    companion object {
        /**
         * Returns the providing STPMessageType. When there is no related type available, throws
         * an exception.
         *
         * @param value to parse
         * @return A STPMessageType.
         */
        fun from(value: Int): STPMessageType {
            // Unknown values throw, so callers must catch STPMessageTypeParsingError, which keeps
            // the rejected value.
            return typeMap[value] ?: throw STPParsingException.STPMessageTypeParsingError(value)
        }

        /**
         * Built eagerly when the companion initializes; from relies on it being filled first.
         */
        private val typeMap = values().associateBy { it.value }
    }
}

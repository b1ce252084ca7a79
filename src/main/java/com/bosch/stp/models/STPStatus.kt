package com.bosch.stp.models

/**
 * Represents the Status for the STP Message.
 */
enum class STPStatus(val value: Int) {
    /**
     *  Default status NONE
     */
    NONE(0),

    /**
     * Command was not found
     */
    CMD_UNKNOWN(1),

    /** The request cannot be executed at the moment
     * something else running blocks the resources.
     */
    ACCESS_DENIED(2),

    /**
     * The parameter passed with the command was failed
     * to parse successfully.
     */
    PARAM_ERROR(3),

    /**
     * Request Failed.
     */
    REQUEST_FAILED(15)
    ;

    companion object {
        /**
         * The providing STPStatus. When there is no related status available, returns
         * null.
         *
         * @param status to parse.
         */
        fun from(status: Int): STPStatus? = statusMap[status]

        /**
         * Values are not contiguous: 15 follows 3. Unmapped values such as 4 return null from from
         * rather than throwing, unlike STPAccessMethod.
         */
        private val statusMap: Map<Int, STPStatus> = values().associateBy { it.value }
    }

}

package com.bosch.stp.models

/**
 * Represents the Power Source Type for the STP Message.
 */
enum class STPPowerSourceType(val value: Int) {
    /**
     * Power Source AC Wall.
     */
    AC_WALL(0),

    /**
     * Power Source Battery.
     */
    DC_BATTERY(1)
    ;

    companion object {
        /**
         * Returns the providing STPPowerSourceType. When there is no related type available, returns
         * null.
         *
         * @param value to parse
         * @return A STPPowerSourceType.
         */
        fun from(value: Int): STPPowerSourceType? = map[value]

        /**
         * Only 0 and 1 are mapped; any other value makes from return null, so callers must handle
         * a missing power source.
         */
        private val map: Map<Int, STPPowerSourceType> by lazy { values().associateBy { it.value } }
    }
}

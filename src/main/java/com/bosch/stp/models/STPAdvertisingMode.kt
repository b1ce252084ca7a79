package com.bosch.stp.models

enum class STPAdvertisingMode(val value: Int) {
    /**
     * General discoverable mode advertises indefinitely.
     */
    DEFAULT_DISCOVERABLE_MODE(6),

    /**
     * When there is no match for the incoming request this enum will be returned.
     */
    UNKNOWN(-1)
    ;

    companion object {
        /**
         * The providing STPAdvertisingMode. When there is no related mode available, returns
         * UNKNOWN.
         *
         * @param mode to parse.
         */
        fun from(mode: Int): STPAdvertisingMode {
            // Unknown modes map to UNKNOWN instead of failing. UNKNOWN's -1 is itself in the map,
            // so from(-1) also returns UNKNOWN.
            return map[mode] ?: UNKNOWN
        }

        private val map: Map<Int, STPAdvertisingMode> by lazy { values().associateBy { it.value } }
    }
}

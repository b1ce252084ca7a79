package com.bosch.stp.models

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.bosch.stp.ex.STPAdvertisementParsingException

/**
 * Represents the Module Variant for the STP Message.
 */
enum class STPModuleVariant(val value: Byte) {
    /**
     * The module type is not available.
     */
    UNKNOWN(0x00),

    /**
     * The COMO II module type.
     */
    COMO2(0x02),

    /**
     * The COMO II module comp.
     */
    COMO2_COMPAT(0x12),

    /**
     * The Troubadix module type.
     */
    TROUBADIX(0x0E),
    ;

    companion object {
        /**
         * Returns the providing STPModuleVariant. When there is no related type available, returns
         * a ModuleVariantError.
         *
         * @param value to parse
         * @return A STPModuleVariant or a ModuleVariantError.
         */
        fun from(value: Byte): Either<STPAdvertisementParsingException, STPModuleVariant> =
            map[value]?.right() ?: STPAdvertisementParsingException.ModuleVariantError(value).left()

        /**
         * Keyed by the raw Byte. A zero byte resolves to UNKNOWN as a successful right value; only
         * bytes matching no entry become a ModuleVariantError left value.
         */
        private val map: Map<Byte, STPModuleVariant> by lazy { values().associateBy { it.value } }
    }
}

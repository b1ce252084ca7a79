/*
 * Checks the raw-value factories of the STP models: a known byte gives its model, and SubByte
 * extracts the bits under a mask. An unknown byte fails as an Either.Left for module variants but
 * as a thrown exception for message types.
 */
package com.bosch.stp

import arrow.core.Either
import com.bosch.stp.bits.SubByte
import com.bosch.stp.ex.STPAdvertisementParsingException
import com.bosch.stp.ex.STPParsingException
import com.bosch.stp.models.STPMessageType
import com.bosch.stp.models.STPModuleVariant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The STP models read from their raw bytes, and what an unknown value gives. */
class StpModelsTest {

    @Test
    fun knownRawValuesGiveTheirModels() {
        assertEquals(Either.Right(STPModuleVariant.TROUBADIX), STPModuleVariant.from(0x0E))
        // 0x00 is a known value that maps to UNKNOWN, unlike 0x7F below, which is an error.
        assertEquals(Either.Right(STPModuleVariant.UNKNOWN), STPModuleVariant.from(0x00))
        assertEquals(STPMessageType.RESPONSE, STPMessageType.from(2))
        // 0x01 0x02 is 258 big-endian; the nibble under 0x0F00 is 1, the low byte under 0x00FF is 2
        assertEquals(1, SubByte(byteArrayOf(0x01, 0x02), 0x0F00).getPackedValue())
        assertEquals(2, SubByte(byteArrayOf(0x01, 0x02), 0x00FF).getPackedValue())
        // The byte is read unsigned, so 0xF0 gives 240, not -16.
        assertEquals(0xF0, SubByte(byteArrayOf(0xF0.toByte()), 0xFF).getPackedValue())
    }

    @Test
    fun unknownRawValuesGiveTheParsingErrors() {
        val variant = STPModuleVariant.from(0x7F)
        assertTrue(variant is Either.Left && variant.value is STPAdvertisementParsingException.ModuleVariantError)
        try {
            STPMessageType.from(9)
            // The AssertionError is not of the caught type, so a parse that returns fails the
            // test.
            throw AssertionError("an unknown message type must not parse")
        } catch (e: STPParsingException.STPMessageTypeParsingError) {
            assertEquals(9, e.value)
        }
    }
}

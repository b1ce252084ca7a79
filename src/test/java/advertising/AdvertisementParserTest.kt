/*
 * Feeds hand-built scan records to AdvertisementParser.parse and checks the result field by field.
 * It then checks that a short record, an unknown variant and a foreign company id each raise their
 * own parsing error.
 */
package advertising

import com.bosch.stp.ex.STPAdvertisementParsingException
import com.bosch.stp.models.PTID
import com.bosch.stp.models.STPAdvertisingMode
import com.bosch.stp.models.STPModuleVariant
import com.bosch.stp.models.STPPowerSourceType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import stp.protocol.STPAdvertisement

/** Scan records laid out as AdvertisementParser documents them. */
class AdvertisementParserTest {
    /**
     * The defaults make a record that parses, and the tests change only the company and variant
     * bytes. The record is 3 + 4 + 17 = 24 bytes long.
     */
    private fun record(company: Int = 0x02, variant: Int = 0x0E) = listOf(
        0x02, 0x01, 0x06, // flags: general discoverable
        0x03, 0x03, 0xE8, 0xFD, // the STP service UUID
        // manufacturer data: company id, variant, battery 75 %, app connected + ELO awake + battery
        // powered, PTID 8260 (0x2044), serial 123456 (0x01E240)
        0x10, 0xFF, 0xA6, company, variant, 0x4B, 0x91, 0x00, 0x00, 0x20, 0x44, 0x00, 0x00, 0x00, 0x01, 0xE2, 0x40,
    ).map { it.toByte() }.toByteArray()

    /**
     * Returns the exception that parse throws; if parse succeeds, the AssertionError is not of the
     * caught type, so it fails the test.
     */
    private fun error(bytes: ByteArray) =
        try {
            AdvertisementParser.parse(bytes)
            throw AssertionError("parsed")
        } catch (e: STPAdvertisementParsingException) {
            e
        }

    @Test
    fun parsesAToolAdvertisement() {
        // Four zero bytes after the record must leave the result unchanged.
        assertEquals(
            STPAdvertisement(
                STPAdvertisingMode.DEFAULT_DISCOVERABLE_MODE, STPModuleVariant.TROUBADIX, 75,
                true, false, false, true, STPPowerSourceType.DC_BATTERY, PTID("8260", "123456"),
                "0000fde8-0000-1000-8000-00805f9b34fb"
            ),
            AdvertisementParser.parse(record() + ByteArray(4)) // zero padding
        )
    }

    @Test
    fun truncatedOrForeignAdvertisementsFail() {
        // copyOf(20) drops the last four bytes of the manufacturer data.
        assertEquals(STPAdvertisementParsingException.LengthError, error(record().copyOf(20)))
        assertTrue(error(record(variant = 0x7F)) is STPAdvertisementParsingException.ModuleVariantError)
        assertTrue(error(record(company = 0x03)) is STPAdvertisementParsingException.CompanyIdentifierMismatch)
    }
}

/*
 * Turns a scan record's bytes into an STPAdvertisement in two passes. The first splits the record
 * into AD structures keyed by their type byte. The second checks and decodes the flags, the
 * service UUID and the manufacturer data. Any missing structure, wrong length or out-of-range
 * field throws an STPAdvertisementParsingException, so only a fully checked advertisement is ever
 * returned.
 */
package advertising

import android.bluetooth.le.ScanRecord
import com.bosch.stp.bits.SubByte
import com.bosch.stp.ex.STPAdvertisementParsingException
import com.bosch.stp.models.PTID
import com.bosch.stp.models.STPAdvertisingMode
import com.bosch.stp.models.STPModuleVariant
import com.bosch.stp.models.STPPowerSourceType
import com.bosch.stp.utils.asLong
import stp.protocol.STPAdvertisement

/**
 * Reads a tool's advertisement from the raw scan record: AD structures of a length byte, a type
 * byte and length - 1 bytes of data. It takes
 *
 *     type 0x01        flags: the advertising mode
 *     type 0x02/0x03   16-bit service UUIDs: exactly one, the STP service, little-endian
 *     type 0xFF        manufacturer data, 15 bytes:
 *         0-1    company identifier 0x02A6, little-endian
 *         2      module variant
 *         3      battery percent, 0..100
 *         4      app connected (mask 0x80), tool locked (0x40), ELO wake-up allowed (0x20),
 *                ELO awake (0x10), power source type (0x0F)
 *         5-8    PTID number, big-endian
 *         9-14   PTID serial number, big-endian
 */
object AdvertisementParser {
    private const val COMPANY_IDENTIFIER = 0x02A6
    private const val MANUFACTURER_DATA_LENGTH = 15

    fun parse(bytes: ByteArray): STPAdvertisement {
        // A type that appears twice keeps its last structure, because later entries overwrite
        // earlier ones in the map.
        val fields = mutableMapOf<Int, ByteArray>()
        var index = 0
        // a zero length ends the significant part; zeros may pad the rest
        while (index < bytes.size && bytes[index].toInt() != 0) {
            // The length byte counts the type byte plus the data. For example, bytes 02 01 06 at
            // index 0 give end = 0 + 1 + 2 = 3, with type 0x01 and the single data byte 06.
            val end = index + 1 + (bytes[index].toInt() and 0xFF)
            // A length that runs past the record's end throws rather than reading beyond it.
            if (end > bytes.size) throw STPAdvertisementParsingException.LengthError
            fields[bytes[index + 1].toInt() and 0xFF] = bytes.copyOfRange(index + 2, end)
            index = end
        }
        val flags = fields[ScanRecord.DATA_TYPE_FLAGS] ?: throw STPAdvertisementParsingException.General
        // The complete 16-bit UUID list is used in preference to the partial one.
        val serviceUUID = fields[ScanRecord.DATA_TYPE_SERVICE_UUIDS_16_BIT_COMPLETE] ?: fields[ScanRecord.DATA_TYPE_SERVICE_UUIDS_16_BIT_PARTIAL] ?: throw STPAdvertisementParsingException.General
        if (serviceUUID.size != 2) throw STPAdvertisementParsingException.STPServiceUUIDLength(serviceUUID)
        val data = fields[ScanRecord.DATA_TYPE_MANUFACTURER_SPECIFIC_DATA] ?: throw STPAdvertisementParsingException.General
        if (data.size != MANUFACTURER_DATA_LENGTH) throw STPAdvertisementParsingException.LengthError
        // The identifier arrives little-endian, so the two bytes are swapped before being read as
        // one 16-bit value.
        if (SubByte(byteArrayOf(data[1], data[0]), 0xFFFF).getPackedValue() != COMPANY_IDENTIFIER) {
            throw STPAdvertisementParsingException.CompanyIdentifierMismatch(data.copyOfRange(0, 2))
        }
        // The failure side of the variant lookup is thrown as it is; the success side gives the
        // variant.
        val moduleVariant = STPModuleVariant.from(data[2]).fold({ throw it }, { it })
        // Masked to 0..255 so that a byte above 0x7F is not negative; 0xC8, for example, reads as
        // 200 and is rejected on the next line.
        val batteryPercent = data[3].toInt() and 0xFF
        if (batteryPercent > 100) throw STPAdvertisementParsingException.BatteryError(data[3])
        val status = data.copyOfRange(4, 5)
        // The low four status bits pick the power source; a value with no matching type throws.
        val powerSourceType = STPPowerSourceType.from(SubByte(status, 0x0F).getPackedValue())
            ?: throw STPAdvertisementParsingException.General
        // Each status flag is the status byte read under its mask. The PTID's 4 and 6 big-endian
        // bytes become decimal strings. The 16-bit UUID goes into the Bluetooth base UUID high
        // byte first, so data bytes 0A 18 give 0000180a-0000-1000-8000-00805f9b34fb.
        return STPAdvertisement(
            STPAdvertisingMode.from(flags.firstOrNull()?.toInt() ?: -1),
            moduleVariant,
            batteryPercent,
            SubByte(status, 0x80).getPackedValue() == 1,
            SubByte(status, 0x40).getPackedValue() == 1,
            SubByte(status, 0x20).getPackedValue() == 1,
            SubByte(status, 0x10).getPackedValue() == 1,
            powerSourceType,
            PTID(data.copyOfRange(5, 9).asLong().toString(), data.copyOfRange(9, 15).asLong().toString()),
            "0000%02x%02x-0000-1000-8000-00805f9b34fb".format(serviceUUID[1], serviceUUID[0]),
        )
    }
}

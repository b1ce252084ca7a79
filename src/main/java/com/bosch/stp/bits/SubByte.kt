package com.bosch.stp.bits

import kotlin.math.pow

/**
 * Given a number of bytes and a bit mask for unwrapping the packed value,
 * unwraps the value that lies under that mask.
 */
class SubByte(
    private val bytes: ByteArray,
    private val mask: Int
) {
    // Number of zero bits below the lowest set bit of the mask.
    private val trailingZeros: Int by lazy {
        var v = mask
        var shifts = 0

        // The mask must be nonzero; with zero, v stays 0 and this loop never ends.
        while (v and 1 == 0) {
            v = v ushr 1
            shifts++
        }

        shifts
    }

    // The bytes read as a big-endian unsigned number.
    private val bytesValue: Int by lazy {
        bytes.reversed()
            .mapIndexed { index: Int, byte: Byte ->
                byte.toUByte().toInt() * 256.0f.pow(index).toInt()
            }
            .sum()
    }

    /**
     * Example: bytes 0x01 0x02 give 258; mask 0x0F00 shifts by 8, so (258 and 0x0F00) ushr 8 gives
     * 1.
     */
    private val intValue: Int by lazy {
        (bytesValue and mask) ushr trailingZeros
    }

    fun getPackedValue() = intValue
}

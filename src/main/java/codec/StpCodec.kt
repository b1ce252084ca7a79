/*
 * Converts STP messages to and from raw frames. Encoding builds the header here, and decoding is
 * delegated to StpMessageParser.
 */
package codec

import parsing.StpMessageParser
import stp.protocol.StpMessage

/**
 * STP frames, as written to and notified by the tool's STP characteristic:
 *
 *     byte 0-1  message id, big-endian (category, then number: see StpMessageParser.ids)
 *     byte 2    access method (mask 0xC0), message type (0x30), status (0x0F)
 *     byte 3    payload length n
 *     byte 4..  n bytes: the message's SmartToolServices payload (none for EmptyMessage)
 */
object StpCodec {
    fun encode(message: StpMessage): ByteArray {
        val payload = message.payload?.toByteArray() ?: byteArrayOf()
        // Finds the id by the message's class; first throws when no registered id maps to that
        // class.
        val id = StpMessageParser.ids.entries.first { it.value.type == message.javaClass }.key
        // Example: access 1, type 2 and status 3 give 0x40 | 0x20 | 0x03 = 0x63.
        val header = (message.accessMethod.value shl 6) or (message.messageType.value shl 4) or message.status.value
        return byteArrayOf((id ushr 8).toByte(), id.toByte(), header.toByte(), payload.size.toByte()) + payload
    }

    fun decode(bytes: ByteArray): StpMessage? = StpMessageParser.parse(bytes)
}

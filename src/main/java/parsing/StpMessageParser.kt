/*
 * Turns a raw STP frame into a typed StpMessage. A four-byte header gives the message id, a flags
 * byte and the payload length. The id picks a protobuf reader from ids, and the flags set the
 * message's access method, message type and status. parse is the public entry and turns every
 * parsing failure into null, while read throws.
 */
package parsing

import com.bosch.protobuf.sts.SmartToolServices
import com.bosch.stp.bits.SubByte
import com.bosch.stp.ex.STPParsingException
import com.bosch.stp.models.STPAccessMethod
import com.bosch.stp.models.STPMessageType
import com.bosch.stp.models.STPStatus
import com.google.protobuf.InvalidProtocolBufferException
import stp.protocol.StpMessage

/** Reads the STP frames laid out in codec.StpCodec. */
object StpMessageParser {
    /**
     * Two id bytes, then one flags byte, then one length byte.
     */
    private const val HEADER_LENGTH = 4

    /**
     * Pairs a message class with the function that builds it from the payload bytes.
     */
    internal class MessageKind(val type: Class<out StpMessage>, val read: (ByteArray) -> StpMessage)

    /** The message id of each kind of message, and how its payload is read. */
    internal val ids: Map<Int, MessageKind> = mapOf(
        0x0000 to MessageKind(StpMessage.EmptyMessage::class.java) { StpMessage.EmptyMessage() },
        0x0101 to MessageKind(StpMessage.ServusMessage::class.java) {
            // Each entry passes its payload slice to the matching protobuf parseFrom, which throws
            // InvalidProtocolBufferException on malformed bytes.
            StpMessage.ServusMessage(SmartToolServices.Servus.parseFrom(it))
        },
        0x0102 to MessageKind(StpMessage.ToolSessionPermissionMessage::class.java) {
            StpMessage.ToolSessionPermissionMessage(SmartToolServices.ToolSessionPermission.parseFrom(it))
        },
        0x0103 to MessageKind(StpMessage.ToolAccessTokenMessage::class.java) {
            StpMessage.ToolAccessTokenMessage(SmartToolServices.ToolAccessToken.parseFrom(it))
        },
        0x0201 to MessageKind(StpMessage.ToolInfoMessage::class.java) {
            StpMessage.ToolInfoMessage(SmartToolServices.ToolInfo.parseFrom(it))
        },
        0x0202 to MessageKind(StpMessage.ToolConnectivityMessage::class.java) {
            StpMessage.ToolConnectivityMessage(SmartToolServices.ToolConnectivity.parseFrom(it))
        },
        0x0203 to MessageKind(StpMessage.PowertrainModeOfOperationMessage::class.java) {
            StpMessage.PowertrainModeOfOperationMessage(SmartToolServices.PowertrainModeOfOperation.parseFrom(it))
        },
        0x0301 to MessageKind(StpMessage.NodeMcuStatusMessage::class.java) {
            StpMessage.NodeMcuStatusMessage(SmartToolServices.NodeMcuStatus.parseFrom(it))
        },
        0x0302 to MessageKind(StpMessage.NodeComoStatusMessage::class.java) {
            StpMessage.NodeComoStatusMessage(SmartToolServices.NodeComoStatus.parseFrom(it))
        },
        0x0303 to MessageKind(StpMessage.NodeMcuConfirmationMessage::class.java) {
            StpMessage.NodeMcuConfirmationMessage(SmartToolServices.NodeMcuConfirmation.parseFrom(it))
        },
        0x0304 to MessageKind(StpMessage.NodeComoConfirmationMessage::class.java) {
            StpMessage.NodeComoConfirmationMessage(SmartToolServices.NodeComoConfirmation.parseFrom(it))
        },
        0x0305 to MessageKind(StpMessage.McuInfoMessage::class.java) {
            StpMessage.McuInfoMessage(SmartToolServices.McuInfo.parseFrom(it))
        },
        0x0306 to MessageKind(StpMessage.HcuEolMessage::class.java) {
            StpMessage.HcuEolMessage(SmartToolServices.HcuEol.parseFrom(it))
        },
    )

    /** The message a frame holds, or null for a frame that is short, unknown or malformed. */
    fun parse(value: ByteArray): StpMessage? =
        try {
            read(value)
        } catch (e: STPParsingException) {
            // Exception types other than the two caught here reach the caller.
            null
        } catch (e: InvalidProtocolBufferException) {
            null
        }

    private fun read(value: ByteArray): StpMessage {
        // A frame shorter than the header can't be read; for example, 3 bytes fails with expected
        // 4 and actual 3.
        if (value.size < HEADER_LENGTH) throw STPParsingException.DataLengthMismatch(HEADER_LENGTH, value.size)
        // The id comes from the first two bytes under mask 0xFFFF and is looked up in ids further
        // down.
        val id = SubByte(value.copyOfRange(0, 2), 0xFFFF).getPackedValue()
        val header = value.copyOfRange(2, 3)
        // The fourth byte, under mask 0xFF, is the payload length, so it ranges from 0 to 255.
        val length = SubByte(value.copyOfRange(3, 4), 0xFF).getPackedValue()
        // Extra trailing bytes are allowed and ignored; only a payload shorter than length fails,
        // for example length 10 with 8 bytes after the header.
        if (value.size - HEADER_LENGTH < length) {
            throw STPParsingException.DataLengthMismatch(length, value.size - HEADER_LENGTH)
        }
        // Checked after the length, so an unknown id with a truncated payload reports the length
        // mismatch.
        val kind = ids[id] ?: throw STPParsingException.General
        val status = SubByte(header, 0x0F).getPackedValue()
        // Only the declared length is passed on, from offset 4 up to 4 + length; a length of 0
        // gives an empty payload, which the EmptyMessage reader ignores.
        return kind.read(value.copyOfRange(HEADER_LENGTH, HEADER_LENGTH + length)).apply {
            // The third byte packs three fields by mask: 0xC0 for the access method, 0x30 for the
            // message type and 0x0F for the status.
            accessMethod = STPAccessMethod.from(SubByte(header, 0xC0).getPackedValue())
            messageType = STPMessageType.from(SubByte(header, 0x30).getPackedValue())
            // An unknown status aborts the parse, which parse turns into null; access method and
            // message type are assigned without such a check.
            this.status = STPStatus.from(status) ?: throw STPParsingException.STPStatusParsingError(status)
        }
    }
}

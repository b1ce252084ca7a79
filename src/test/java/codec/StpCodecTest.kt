/*
 * Encodes a message with StpCodec.encode, compares the bytes and decodes them back. It then
 * decodes a notified frame and checks its payload fields and header enums. A frame that is short,
 * has an unknown id or has an unknown status must decode to null.
 */
package codec

import com.bosch.protobuf.sts.SmartToolServices.Sts_AccessTokenCommand_t
import com.bosch.protobuf.sts.SmartToolServices.Sts_ParameterChangeAllowanceState_t
import com.bosch.protobuf.sts.SmartToolServices.ToolAccessToken
import com.bosch.stp.models.STPAccessMethod
import com.bosch.stp.models.STPMessageType
import com.bosch.stp.models.STPStatus
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import stp.protocol.StpMessage

/** STP frames: id (2 bytes), access method | message type | status, payload length, payload. */
class StpCodecTest {
    /**
     * Taking Ints lets values above 0x7F be written as they are; toByte wraps them, so 0xC0
     * becomes -64.
     */
    private fun frame(vararg bytes: Int) = ByteArray(bytes.size) { bytes[it].toByte() }

    // a notified ToolInfo: power_source_soc 8, active_speed_level 3, allowance ALLOW_ALL
    private val toolInfo = frame(0x02, 0x01, 0xC0, 0x06, 0x08, 0x08, 0x10, 0x03, 0x18, 0x01)

    @Test
    fun encodesRequestsAndDecodesNotifications() {
        // The access method is not a constructor argument; it is set on the built message before
        // encoding.
        val request = StpMessage.ToolAccessTokenMessage(
            ToolAccessToken.newBuilder().setAccessToken(1234)
                .setAccessTokenCommand(Sts_AccessTokenCommand_t.ACCESS_TOKEN_COMMAND_ADD).build()
        ).also { it.accessMethod = STPAccessMethod.EXECUTE }
        val encoded = StpCodec.encode(request)
        assertArrayEquals(frame(0x01, 0x03, 0x90, 0x05, 0x08, 0xD2, 0x09, 0x10, 0x01), encoded)
        // Decoding the encoded bytes must give back the same token.
        assertEquals(1234, (StpCodec.decode(encoded) as StpMessage.ToolAccessTokenMessage).toolAccessToken.accessToken)

        val message = StpCodec.decode(toolInfo) as StpMessage.ToolInfoMessage
        assertEquals(8, message.toolInfo.powerSourceSoc)
        assertEquals(3, message.toolInfo.activeSpeedLevel)
        assertEquals(Sts_ParameterChangeAllowanceState_t.PARAMETER_CHANGE_ALLOWANCE_STATE_ALLOW_ALL,
            message.toolInfo.parameterChangeAllowanceState)
        // These three come from the header byte, not from the payload.
        assertEquals(STPAccessMethod.NOTIFY, message.accessMethod)
        assertEquals(STPMessageType.EVENT, message.messageType)
        assertEquals(STPStatus.NONE, message.status)
    }

    @Test
    fun truncatedOrUnknownFramesGiveNoMessage() {
        // Dropping the last byte leaves 5 payload bytes under a stated length of 6.
        assertNull(StpCodec.decode(toolInfo.copyOf(toolInfo.size - 1)))
        // Three bytes hold the id and the header but no length.
        assertNull(StpCodec.decode(toolInfo.copyOf(3)))
        assertNull(StpCodec.decode(frame(0x7F, 0x01, 0xC0, 0x00)))
        // status 4 is no STPStatus
        assertNull(StpCodec.decode(frame(0x02, 0x01, 0xC4, 0x00)))
    }
}

/*
 * Maps raw bytes to a ServusMessage or to null, so a caller can keep one reply type out of a
 * stream of values.
 */
package com.selrimex.toolapp.repos

import android.util.Log
import stp.protocol.StpMessage
import parsing.StpMessageParser
import com.bosch.stp.utils.asHexString

/**
 * Logs every incoming value as hex before parsing, including values that are then dropped.
 */
object ServusMessageFilter : (ByteArray) -> StpMessage? {
    override fun invoke(value: ByteArray): StpMessage? {
        // Logged at debug level under the BLE-SAMPLE tag.
        Log.d("BLE-SAMPLE", value.asHexString())
        val message = StpMessageParser.parse(value)
        // Any message other than a ServusMessage, including a null parse result, maps to null.
        return if (message is StpMessage.ServusMessage) message else null
    }
}

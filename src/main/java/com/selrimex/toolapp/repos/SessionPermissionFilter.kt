/*
 * Turns raw bytes into a ToolSessionPermissionMessage or null, so a caller waiting on that reply
 * can drop every other message.
 */
package com.selrimex.toolapp.repos

import android.util.Log
import stp.protocol.StpMessage
import parsing.StpMessageParser

/**
 * Keeps only ToolSessionPermissionMessage results. Every other message type, or null, yields null.
 */
object SessionPermissionFilter : (ByteArray) -> StpMessage? {
    override fun invoke(value: ByteArray): StpMessage? {
        // The log line shows the parse result, whatever its type, before the type check below.
        Log.d("BLE-SAMPLE", "Here: ${StpMessageParser.parse(value)}")
        val message = StpMessageParser.parse(value)
        return if (message is StpMessage.ToolSessionPermissionMessage) message else null
    }
}

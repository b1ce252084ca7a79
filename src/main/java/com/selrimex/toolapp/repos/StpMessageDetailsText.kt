/*
 * Formats a parsed STP message together with its raw bytes, only when invoked.
 */
package com.selrimex.toolapp.repos

import stp.protocol.StpMessage
import com.bosch.stp.utils.asHexString

/**
 * Builds multi-line text: the raw hex, then the message class, type, access method and payload.
 */
class StpMessageDetailsText(private val rawData : ByteArray, private val message : StpMessage) : ()->Any {
    override fun invoke(): Any {
        // Every line after the hex ends in a comma except the last, and payload prints through its
        // own toString.
        return "${rawData.asHexString()}\nmessageIdCat: ${message::class}, \nmessageType: ${message.messageType}, \naccessMethod: ${message.accessMethod}, \ndata: ${message.payload}"
    }
}

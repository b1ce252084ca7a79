/*
 * Returns the bytes' hex text as Any, the same shape as StpMessageDetailsText.
 */
package com.selrimex.toolapp.repos

import com.bosch.stp.utils.asHexString

/**
 * Hex formatting is deferred until invoke, so it only happens when this text is asked for.
 */
class RawStpDataText(private val rawData : ByteArray) : ()->Any {
    override fun invoke(): Any {
        return rawData.asHexString()
    }
}

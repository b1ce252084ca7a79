/*
 * Each invoke formats the bytes again, so nothing is formatted until the text is asked for.
 */
package com.selrimex.toolapp.repos

import com.bosch.stp.utils.asHexString

/**
 * Produces the device address, a newline, then the formatted advertisement bytes.
 */
class AdvertisementRawText(
    private val address: String,
    private val bytes: ByteArray
) : () -> String {
    override fun invoke(): String {
        return "${address}\n${bytes.asHexString()}"
    }
}

package com.selrimex.toolapp.repos

import format.ByteFormatter

/**
 * Produces the device address, a newline, then the formatted advertisement bytes.
 */
class BLEConnectionRepoParseAdvertisement11(
    private val address: String,
    private val bytes: ByteArray
) : () -> String {
    override fun invoke(): String {
        return "${address}\n${ByteFormatter.format(bytes)}"
    }
}

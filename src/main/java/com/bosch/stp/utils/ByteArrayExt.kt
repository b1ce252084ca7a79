/*
 * Formats bytes as spaced two-digit hex, or reads them as one Long.
 */
package com.bosch.stp.utils

fun ByteArray.asHexString(): String = this.joinToString(" ") { it.toUByte().toString(16).padStart(2, '0') }

/**
 * Example: bytes 0x01 0xFF give "01ff", which is 511; eight bytes with the top bit set exceed Long
 * and make toLong throw.
 */
fun ByteArray.asLong(): Long = this.joinToString("") { it.toUByte().toString(16).padStart(2, '0') }.toLong(16)

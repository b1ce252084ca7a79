/*
 * Pairing failures: a singleton for a token failure and a data class wrapping an optional cause.
 */
package com.selrimex.toolapp.exceptions

sealed class PairingException(detail: String, cause: Exception?): Exception("PairingException: $detail", cause) {
    object AccessTokenFailed: PairingException("AccessToken Failed", Exception())
    data class ConnectionFailed(val e: Exception?): PairingException("Connection Failed", e)
}

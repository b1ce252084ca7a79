/*
 * Token failures: a singleton for a missing token and a wrapper for fetch errors.
 */
package com.selrimex.toolapp.exceptions

sealed class TokenException(detail: String, cause: Exception?): Exception("TokenException: $detail", cause) {
    object NotFound : TokenException("Token not found", Exception())
    class FetchError(cause: Exception) : TokenException("Error while fetching token", cause)
}

/*
 * Sealed network error type whose only case, NoInternet, is a singleton.
 */
package com.selrimex.toolapp.exceptions

sealed class NetworkErrors(detail: String, cause: Exception?): Exception("Network Exception: $detail", cause) {
    object NoInternet: NetworkErrors("No Internet", Exception())
}

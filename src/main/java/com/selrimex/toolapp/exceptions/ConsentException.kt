/*
 * Groups consent failures under one sealed type whose messages all start with "ConsentException:
 * ".
 */
package com.selrimex.toolapp.exceptions

import retrofit2.Response

sealed class ConsentException(detail: String, cause: Exception?): Exception("ConsentException: $detail", cause) {
    class General(cause: Exception): ConsentException("General error", cause)
    /**
     * Only the response's message() is kept, wrapped in a plain Exception that serves as the
     * cause.
     */
    class CheckError(result: Response<*>): ConsentException("Error while getting consent", Exception(result.message()))
    class SaveError(result: Response<*>): ConsentException("Error while posting consent", Exception(result.message()))
}

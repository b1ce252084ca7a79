package com.selrimex.toolapp.exceptions

import eb.ApiResult

/**
 * Every subclass message starts with "ConsentException: "; the API response message becomes the
 * cause's message.
 */
sealed class ConsentException(detail: String, cause: Exception?): Exception("ConsentException: $detail", cause) {
    class General(cause: Exception): ConsentException("General error", cause)
    class CheckError(result: ApiResult<*>): ConsentException("Error while getting consent", Exception(result.response.message))
    class SaveError(result: ApiResult<*>): ConsentException("Error while posting consent", Exception(result.response.message))
}

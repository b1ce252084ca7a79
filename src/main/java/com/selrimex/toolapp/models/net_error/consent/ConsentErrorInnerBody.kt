package com.selrimex.toolapp.models.net_error.consent

import com.squareup.moshi.Json

/**
 * A missing "message" key leaves this null instead of failing parsing.
 */
data class ConsentErrorInnerBody(
    @Json(name = "message") val message: String?,
)

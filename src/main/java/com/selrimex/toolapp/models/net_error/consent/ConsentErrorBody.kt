package com.selrimex.toolapp.models.net_error.consent

import com.squareup.moshi.Json

/**
 * Both levels are nullable, so a body lacking "error" still parses.
 */
data class ConsentErrorBody(
    @Json(name = "error") val error: ConsentErrorInnerBody?,
)

/*
 * Moshi-mapped consent result: acceptance and up-to-date flags, plus optional consented and latest
 * versions, both null by default.
 */
package com.selrimex.toolapp.models

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
data class ConsentHolder(
    @Json(name = "consentAccepted") val consentAccepted: Boolean,
    @Json(name = "upToDate") val upToDate: Boolean,
    @Json(name = "consentedVersion") val consentedVersion: String? = null,
    @Json(name = "imprintLatestVersion") val imprintLatestVersion: String? = null
)

package com.selrimex.toolapp.models

import androidx.annotation.Keep
import com.squareup.moshi.Json

/**
 * Represents the consent form data.
 *
 * @property appId The identifier of the application.
 * @property userId The identifier of the user giving consent.
 * @property imprintId The identifier of the document being agreed to.
 * @property version The version string of the document.
 * @property email The user's email address, if available.
 * @property consentDate The date the consent was recorded.
 * @property consentAccepted Whether consent was accepted; defaults to true.
 * @property applicationSource The source of the consent; defaults to "mobile".
 * @property termsLastUpdatedOn The date the terms were last updated.
 * @property ipAddress Optional IP address of the user.
 */
@Keep
data class ConsentForm(
    @Json(name = "appId") val appId: String,
    @Json(name = "userId") val userId: String,
    @Json(name = "imprintId") val imprintId: String,
    @Json(name = "version") val version: String? = "1",
    @Json(name = "email") val email: String?,
    @Json(name = "consentDate") val consentDate: String? = null,
    @Json(name = "consentAccepted") val consentAccepted: Boolean = true,
    @Json(name = "applicationSource") val applicationSource: String = "mobile",
    @Json(name = "termsLastUpdatedOn") val termsLastUpdatedOn: String? = null,
    @Json(name = "ipAddress") val ipAddress: String? = null,
    var lastChecked: Long? = null
)

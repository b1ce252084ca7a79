/*
 * Maps a login token response from its snake_case JSON names through Moshi, and reads user details
 * from the ID token. The payload is decoded once, when the object is built. The name, id and email
 * getters then read that cached JSONObject and fall back to "n/a" when it is null.
 */
package com.selrimex.toolapp.models

import android.util.Base64
import androidx.annotation.Keep
import com.squareup.moshi.Json
import org.json.JSONObject
import kotlin.text.Charsets
import java.io.UnsupportedEncodingException

@Keep
data class LoginToken(
    @Json(name = "access_token") val accessToken: String,
    @Json(name = "id_token") val idToken: String,
    @Json(name = "token_type") val tokenType: String,
    @Json(name = "not_before") val notBefore: Long,
    @Json(name = "id_token_expires_in") val expiresIn: Long,
    @Json(name = "profile_info") val profileInfo: String?,
    @Json(name = "scope") val scope: String?
) {
    // Payload section of the ID token, decoded as JSON.
    val userInfo: JSONObject? = try {
        // Splits on literal dots and takes the second section, so for a token "h.p.s" only "p" is
        // decoded, with the URL-safe Base64 alphabet.
        idToken.split("\\.".toRegex()).toTypedArray().let { sections ->
            Base64.decode(
                sections[1],
                Base64.URL_SAFE
            )
        }.let { decoded ->
            JSONObject(String(decoded, Charsets.UTF_8))
        }
    } catch (e: UnsupportedEncodingException) {
        null
    }

    /**
     * optString gives an empty string for a missing key, so "n/a" appears only when userInfo is
     * null.
     */
    val firstName: String get() = userInfo?.optString("given_name") ?: "n/a"

    val lastName: String get() = userInfo?.optString("family_name") ?: "n/a"

    val userId: String get() = userInfo?.optString("sub") ?: "n/a"

    val primaryEmail: String
        get() {
            // The has() check is needed because optString never returns null; without it the
            // "emails" fallback would never run.
            val profileInfoJSONObject = userInfo?.takeIf {
                it.has("signInEmail")
            }?.optString("signInEmail") ?: userInfo?.optJSONArray("emails")?.getString(0)
            return profileInfoJSONObject ?: "n/a"
        }
}

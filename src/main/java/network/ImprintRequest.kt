/*
 * Builds requests only; the client is held for callers to execute them with.
 */
package network

import com.bosch.imprintsdk.models.Environment
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Builds the GET of one imprint from the imprint backend of an environment, with the API key as a
 * header. The base URL is a setting: the system property `imprint.baseUrl` points every
 * environment at another backend (a local one in tests and runs); unset, the environment's own
 * URL is used.
 */
class ImprintRequest(private val environment: Environment, private val apiKey: String, val client: OkHttpClient) {

    /**
     * Read on every access, so changing the system property affects later requests without a new
     * instance.
     */
    val baseUrl: String
        get() = System.getProperty(BASE_URL_SETTING) ?: when (environment) {
            Environment.DEVELOPMENT -> "https://imprint-dev.vendor.example/api/v1/"
            Environment.STAGING -> "https://imprint-staging.vendor.example/api/v1/"
            Environment.PRODUCTION -> "https://imprint.vendor.example/api/v1/"
        }

    /**
     * Trailing slashes are trimmed first, so the path gets exactly one separator; for example, a
     * base ending in v1/ with id 42 gives v1/imprints/42.
     */
    fun newRequest(imprintId: String): Request =
        Request.Builder()
            .url(baseUrl.trimEnd('/') + "/imprints/" + imprintId)
            .header("X-Api-Key", apiKey)
            .header("Accept", "application/json")
            .get()
            .build()

    companion object {
        const val BASE_URL_SETTING = "imprint.baseUrl"
    }
}

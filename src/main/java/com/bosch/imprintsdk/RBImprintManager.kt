package com.bosch.imprintsdk

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.bosch.imprintsdk.models.domain.Imprint
import com.bosch.imprintsdk.models.domain.ImprintPage
import com.bosch.imprintsdk.models.domain.LocaleRegion
import dto.ImprintResponse
import network.ImprintRequest
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Response
import app.imprint.ImprintStore
import java.io.IOException
import java.nio.charset.Charset
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Imprint sdk class. This is the main class you should be working with.
 *
 * @param options An `ImprintOptions` instance configuring the details of the library instance
 * @param context The application context. Required for data persistence.
 */
class RBImprintManager @JvmOverloads constructor(
    val options: ImprintOptions = ImprintOptions(),
    private val context: Context? = null
) {
    /**
     * HTTP Client
     *
     * The client that will be used to fetch new versions of the imprint file
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Local storage for the last fetched imprint
     */
    private val persistence: ImprintStore by lazy {
        context?.applicationContext?.let { ImprintStore(it) }
            ?: throw NotImplementedError("Context needed for persistence")
    }

    /**
     * API Key
     */
    private val apiKey: String by lazy {
        // A missing key throws only when the first network request is built.
        options.apiKey ?: throw NotImplementedError("API Key not set in options")
    }

    /**
     * Imprint Request Builder
     *
     * Builds a new data request from the `options` provided to the constructor
     */
    private val imprintRequest: ImprintRequest by lazy { ImprintRequest(options.environment, apiKey, client) }

    /**
     * Get instance's Imprint Data
     *
     * The function returns an RBI Imprint according to the instance's options.
     *
     * @param callback A block that will be invoked when the imprint data is received.
     *                 The block specifies an `Imprint` and a `Boolean`, which is set
     *                 to `true` if the data is old (because the actual fetch is in-progress).
     * @param onError  An optional block that will be invoked with the resulting error if the facade
     *                 instance was unable to fetch valid imprint data.
     */
    @JvmOverloads
    fun fetchImprint(
        callback: (Imprint, Boolean) -> Unit,
        onError: ((Exception) -> Unit)? = null
    ) {
        var cachedImprint: Imprint? = null

        try {
            // Touching `persistence` without a context throws `NotImplementedError`. That is an
            // Error, not an Exception, so the catch below does not stop it.
            persistence.context.openFileInput(persistence.preferencesName).use { stream ->
                cachedImprint = stream.readBytes().toString(Charset.defaultCharset()).let {
                    Imprint.fromJson(it)
                }
            }
        } catch (ignored: Exception) {
            // This is fine, we're reading
        }

        // A cached imprint counts as fresh only if `cachingPeriod` is non-zero and `dateUpdated`
        // falls within the last `cachingPeriod` milliseconds. With 3600000 (one hour), an imprint
        // saved 30 minutes ago is fresh, and one saved two hours ago is not. A value of 0 turns
        // this check off.
        val goodCache = cachedImprint?.takeIf { imprint ->
            options.cachingPeriod != 0L &&
            !imprint.dateUpdated.before(Date(System.currentTimeMillis() - options.cachingPeriod))
        }

        if (goodCache != null) {
            // Cache is still valid so early return
            callback(goodCache, false)
            return
        }

        // A stale copy is handed over at once, flagged `true`, and the fetch still goes ahead. The
        // callback can therefore run twice.
        cachedImprint?.let { callback(it, true) }

        loadImprint(
            options.stagingAssetFile,
            { imprint, isOffline ->
                callback(imprint, isOffline)
            },
            { error ->
                cachedImprint?.let { imprint ->
                    callback(imprint, false)
                } ?: (options.offlineFileName?.apply {
                    // The offline asset's own failure goes straight to `onError`, so the fallback
                    // never chains further.
                    loadImprint(this, callback, onError)
                } ?: onError?.invoke(error))
            }
        )
    }

    private fun loadImprint(
        fileName: String?,
        callback: (Imprint, Boolean) -> Unit,
        onError: ((Exception) -> Unit)?
    ) {
        // Staged
        fileName?.let { staged ->
            val newFile =
                context
                    ?.assets
                    ?.open(staged)
                    ?.use { it.readBytes() }
                    ?.toString(Charset.defaultCharset())
            parseImprint(newFile)?.let { imprint ->
                // Just grab whatever is in this file
                callback(imprint, false)
            } ?: onError?.invoke(Exception("Invalid imprint file"))
            return
        }

        // A missing `imprintId` throws synchronously in the caller, before any request is queued.
        val request = imprintRequest.newRequest(options.imprintId ?: throw NotImplementedError("Imprint ID not set in options"))

        val responseCallback = object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val newFile = response.body?.string()
                val imprint = parseImprint(newFile)
                val store = persistence

                // Only valid data is persisted
                imprint?.let {
                    try {
                        val json = Imprint.toJson(it)
                        store.context.openFileOutput(
                            store.preferencesName,
                            Context.MODE_PRIVATE
                        ).use { stream -> stream.write(json.toByteArray(Charsets.UTF_8)) }
                    } catch (e: Exception) {
                        throw NotImplementedError("An operation is not implemented: Add exception layer")
                    }
                }

                // OkHttp calls back on a worker thread. Persisting happens there, and the result
                // is posted to the main looper before callbacks run. An unparseable body is
                // reported as a connection failure.
                Handler(Looper.getMainLooper()).post {
                    imprint?.let {
                        callback(it, false)
                    } ?: onError?.invoke(Exception("Connection failed, please try again"))
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                Handler(Looper.getMainLooper()).post {
                    onError?.invoke(e)
                }
            }
        }

        imprintRequest.client.newCall(request).enqueue(responseCallback)
    }

    private fun parseImprint(data: String?): Imprint? {
        val response = try {
            // A null body is parsed as "". Any parse failure yields null, which callers treat as
            // invalid data.
            ImprintResponse.parse(data.orEmpty())
        } catch (ignored: Exception) {
            return null
        }

        val imprints = hashMapOf<String, MutableMap<Locale, ImprintPage>>()

        response.entries?.forEach { entry ->
            val language = entry.localeCode ?: return@forEach
            // Codes may be separated by "-" or "_", for example "de-DE" or "de_DE".
            val localeComponentSep = when (language.contains("-")) {
                true -> "-"
                false -> "_"
            }
            val locale: Locale
            val components = language.split(localeComponentSep)
            // For a bare language such as "de", the country comes from the first available locale
            // whose language and country both match (de_DE). Failing that, it comes from any
            // available locale with that language and a non-blank country. As a last resort, the
            // code itself is used as the country.
            if (components.size == 1) {
                val justLanguage = components[0].trim()
                val lowerJustLanguage = justLanguage.lowercase(Locale.getDefault())
                val country = Locale.getAvailableLocales().find {
                    it.language == lowerJustLanguage &&
                    it.country.lowercase(Locale.getDefault()) == lowerJustLanguage
                }?.country ?: Locale.getAvailableLocales().find {
                    it.language == lowerJustLanguage &&
                    it.country?.isNotBlank() == true
                }?.country ?: justLanguage
                locale = Locale(justLanguage, country)
            } else {
                // Only the first two components are used. "zh-Hant-TW" becomes Locale("zh",
                // "Hant").
                locale = Locale(components[0].trim(), components[1].trim())
            }

            entry.pages?.forEach {
                val name = it.name ?: return@forEach
                // Page names are keyed case-insensitively. A later page with the same name and
                // locale overwrites the earlier one.
                val key = name.lowercase()

                val content = it.content ?: "No Document Content"
                val imprintPage = ImprintPage(name = name, content = content)

                if (imprints.contains(key)) imprints[key]!![locale] = imprintPage
                else imprints[key] = hashMapOf(locale to imprintPage)
            }
        }

        // A response without any named pages is treated as invalid. `Date()` stamps the time of
        // parsing, and this is what the cache freshness check compares against.
        return if (imprints.isNotEmpty()) {
            Imprint(imprints, options.defaultLocale, Date(), response.version ?: "0")
        } else null
    }

    /**
     * Returns a list of `LocaleRegion` for an Imprint entry's name, and a `Locale`
     * representing the default Locale to use in searching.
     *
     * Example:
     *
     * GIVEN
     * ```kotlin
     * sdk.fetchRegions(page) { regions, locale ->
     *      // ...
     * }
     * ```
     *
     * The library will inspect the current locale and attempt to find that combination in the
     * imprint's regions. If found, it will return that. WHEN a match is not found, the
     * imprint's defaultLocale is searched the same way, and failing that the first region
     * and its first language are returned.
     */
    fun fetchRegions(
        page: String,
        callback: (List<LocaleRegion>, Locale) -> Unit,
        onError: ((Exception) -> Unit)?
    ) {
        fetchImprint({ imprint, isOffline ->
            if (isOffline) return@fetchImprint
            val regions = imprint.getRegions(page)
            if (regions.isNotEmpty()) {
                val defaultLocale = Locale.getDefault()
                val currentCountryCode = defaultLocale.country
                val currentLanguageCode = defaultLocale.language

                // Locale choice goes in this order: the device country and language, then the
                // device country with its first language, then the imprint default pair, then the
                // default country with its first language, and finally the first region.
                regions.find { it.code == currentCountryCode }?.let { desiredRegion ->
                    desiredRegion.languages.find { it.code == currentLanguageCode }?.let {
                        callback(regions, Locale(it.code, currentCountryCode))
                    } ?: callback(
                        regions,
                        Locale(desiredRegion.languages.first().code, currentCountryCode)
                    )
                } ?: imprint.run {
                    val defaultCountryCode = this.defaultLocale.country
                    val defaultLanguageCode = this.defaultLocale.language
                    regions.find { it.code == defaultCountryCode }?.let { desiredRegion ->
                        desiredRegion.languages.find { it.code == defaultLanguageCode }?.let {
                            callback(regions, Locale(defaultLanguageCode, defaultCountryCode))
                        } ?: callback(
                            regions,
                            Locale(
                                desiredRegion.languages.first().code,
                                defaultCountryCode
                            )
                        )
                    } ?: regions.first().let {
                        // `first()` throws if the region has no languages.
                        callback(regions, Locale(it.languages.first().code, it.code))
                    }
                }
            } else {
                onError?.invoke(Exception("No Regions associated with Page Name"))
            }
        }, onError)
    }
}

/*
 * Wraps the imprint manager so callers get legal imprint pages, their languages and the imprint
 * version as Result values. getImprintPage and getLanguages each return a cold flow that first
 * emits LoadingResult, writes the imprint ID and offline cache file onto the manager's shared
 * options, starts a callback-based fetch and bridges it through a CompletableDeferred, then emits
 * one success or failure. getVersion does the same bridge as a plain suspend call but only sets
 * the imprint ID. The country chosen in the settings repo picks both the imprint ID and the cache
 * file, with separate ID tables for debug and release builds.
 */
package com.selrimex.toolapp.repos

import app.home.items.FailureResult
import app.home.items.LoadingResult
import app.home.items.Result
import app.home.items.SuccessResult
import com.bosch.imprintsdk.RBImprintManager
import com.bosch.imprintsdk.models.domain.ImprintPage
import com.bosch.imprintsdk.models.domain.LocaleLanguage
import com.selrimex.toolapp.BuildConfig
import com.selrimex.toolapp.exceptions.ImprintException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.flow
import java.util.Locale

/**
 * Keeps no per-call state of its own; every call writes imprintManager.options, so the values last
 * written stay on the shared manager until the next call overwrites them.
 */
class ImprintRepo(
    private val imprintManager: RBImprintManager,
    private val commonSettingsRepo: CommonSettingsRepo,
    private val localeRepo: LocaleRepo,
) {

    /**
     * Fixed cache path used for the foss region, the same string as the "us" entry of
     * getCacheFilePath.
     */
    private val cacheFile = "imprint_cache/selrimex-legal-cache-us.json"

    /**
     * Nothing runs until the flow is collected, and each collection reconfigures the manager and
     * fetches again.
     */
    fun getImprintPage(regionCode: String, languageCode: String) = flow<Result<ImprintPage>> {
        emit(LoadingResult())
        val deferred = CompletableDeferred<ImprintPage>()

        // The foss region skips the chosen-country lookup and uses a fixed ID per build type plus
        // the US cache file, so it gets an ID whatever country is set.
        if (regionCode == "foss") {
            imprintManager.options.imprintId = if (BuildConfig.BUILD_TYPE == "debug") "93" else "76"
            imprintManager.options.offlineFileName = cacheFile
        } else {
            imprintManager.options.imprintId = getCountryId()
            imprintManager.options.offlineFileName = getCacheFilePath()
        }

        // Only getCountryId can leave the ID null, for a country outside its table; the flow then
        // fails with CountryNotSupported and no fetch is started.
        if (imprintManager.options.imprintId == null) {
            deferred.completeExceptionally(ImprintException.CountryNotSupported)
        } else {
            // Only a non-cached imprint completes the deferred; callbacks with cached set to true
            // are ignored, so the result comes from a fresh fetch or from onError.
            imprintManager.fetchImprint(
                callback = { imprint, cached ->
                    if (!cached) {
                        // Find the region that offers the requested language
                        val language = imprint.getRegions(regionCode)
                            .firstOrNull { it.languages.any { l -> l.code == languageCode } }

                        // If no region under regionCode offers the language, the country part is
                        // empty, e.g. "de" with no match gives Locale("de", ""), while a region
                        // with code "AT" offering "de" gives Locale("de", "AT").
                        val locale = Locale(languageCode, language?.code.orEmpty())

                        // Return the requested page or default page or last page
                        val page = imprint.pages[regionCode.lowercase(Locale.ROOT)]
                            ?.let {
                                // Lookup order is exact locale, then imprint.defaultLocale, then
                                // the last key in the map's iteration order; pages is keyed by the
                                // lowercased region code, so "US" and "us" reach the same entry.
                                it[locale] ?: it[imprint.defaultLocale] ?: it[it.keys.last()]
                            }

                        // Null here means pages has no entry for the lowercased region code,
                        // reported as NotFound.
                        if (page == null) {
                            deferred.completeExceptionally(ImprintException.NotFound)
                        } else {
                            deferred.complete(page)
                        }
                    }
                },
                onError = {
                    deferred.completeExceptionally(ImprintException.General(it))
                }
            )
        }

        // await rethrows the exception given to completeExceptionally. The flow therefore emits
        // LoadingResult and then exactly one SuccessResult or FailureResult.
        emit(
            try {
                SuccessResult(deferred.await())
            } catch (e: Exception) {
                FailureResult(e)
            }
        )
    }

    /**
     * Same foss handling and null-ID check as getImprintPage, but fetches the regions for the page
     * named by regionCode and flattens all their languages into one list.
     */
    fun getLanguages(regionCode: String) = flow<Result<List<LocaleLanguage>>> {
        emit(LoadingResult())
        val deferred = CompletableDeferred<List<LocaleLanguage>>()

        if (regionCode == "foss") {
            imprintManager.options.imprintId = if (BuildConfig.BUILD_TYPE == "debug") "93" else "76"
            imprintManager.options.offlineFileName = cacheFile
        } else {
            imprintManager.options.imprintId = getCountryId()
            imprintManager.options.offlineFileName = getCacheFilePath()
        }

        if (imprintManager.options.imprintId == null) {
            deferred.completeExceptionally(ImprintException.CountryNotSupported)
        } else {
            // Here the cached flag is ignored, so the first callback, cached or not, completes the
            // deferred; a later complete call on an already completed deferred returns false and
            // changes nothing.
            imprintManager.fetchRegions(
                page = regionCode,
                callback = { regions, _ ->
                    val languages = arrayListOf<LocaleLanguage>()
                    regions.forEach { languages.addAll(it.languages) }

                    // Bring the language matching device setting to the top
                    val mutableList = languages.toMutableList()
                    if (mutableList.isNotEmpty()) {
                        // Builds a LocaleLanguage from the device locale's display language and
                        // language code and uses only its code for matching; how that code is
                        // formed is up to LocaleLanguage.
                        val deviceLanguage = localeRepo.locale.displayLanguage
                        val deviceLocation = localeRepo.locale.language
                        val deviceLanguageCode = LocaleLanguage(deviceLanguage, deviceLocation).code
                        // Moves the first matching entry to index 0 and keeps the rest in order,
                        // e.g. [a, b, c] with c matching becomes [c, a, b]; with no match the list
                        // is left as is. indexOfFirst finds the same entry firstOrNull returned,
                        // so index is never -1.
                        mutableList.firstOrNull { it.code == deviceLanguageCode }?.let { item ->
                            val index = mutableList.indexOfFirst { it.code == item.code }
                            mutableList.apply {
                                removeAt(index)
                                add(0, item)
                            }
                        }
                        deferred.complete(mutableList)
                    } else {
                        // An empty flattened list, from no regions or from regions without
                        // languages, fails with NoLanguages.
                        deferred.completeExceptionally(ImprintException.NoLanguages)
                    }
            }, onError = {
                deferred.completeExceptionally(ImprintException.General(it))
            })
        }

        emit(
            try {
                SuccessResult(deferred.await())
            } catch (e: Exception) {
                FailureResult(e)
            }
        )
    }

    /**
     * Unlike the flow methods it neither handles foss nor sets offlineFileName, so the fetch runs
     * with the chosen country's ID and whatever cache file the previous call left on the shared
     * options.
     */
    suspend fun getVersion(): Result<String> {
        val deferred = CompletableDeferred<String>()
        imprintManager.options.imprintId = getCountryId()

        // onError forwards the manager's own error, falling back to VersionNotFound when that
        // error is null.
        imprintManager.fetchImprint(
            callback = { imprint, cached ->
                if (!cached) {
                        // A version without a dot, such as "3", counts as missing and is reported
                        // as VersionNotFound, while "2.1" completes the deferred.
                        if (imprint.version.contains(".")) {
                            deferred.complete(imprint.version)
                        } else {
                            deferred.completeExceptionally(ImprintException.VersionNotFound)
                        }
                    }
                },
            onError = {
                deferred.completeExceptionally(it ?: ImprintException.VersionNotFound)
            }
        )

        // Suspends until a non-cached callback or onError completes the deferred, then wraps the
        // value or the thrown exception.
        return try {
            SuccessResult(deferred.await())
        } catch (e: Exception) {
            FailureResult(e)
        }
    }

    /**
     * Imprint IDs for the chosen country; debug builds use a different set.
     */
    fun getCountryId(): String? =
        if (BuildConfig.BUILD_TYPE == "debug") {
            // Country codes are compared lowercased, so "DE" and "de" match; in debug builds au,
            // nz and gb share one ID, and ie and ro have no entry, so they yield null.
            when (commonSettingsRepo.getChosenCountry().lowercase()) {
                "at" -> "111"
                "au", "nz", "gb" -> "122"
                "be" -> "109"
                "ca" -> "94"
                "ch" -> "120"
                "cz" -> "112"
                "de" -> "115"
                "dk" -> "105"
                "es" -> "119"
                "fi" -> "106"
                "fr" -> "113"
                "hu" -> "114"
                "it" -> "116"
                "nl" -> "110"
                "no" -> "107"
                "pl" -> "117"
                "pt" -> "118"
                "se" -> "108"
                "tr" -> "121"
                "us" -> "93"
                else -> null
            }
        } else {
            // Release builds give each listed country its own ID and also cover ie and ro; any
            // other code yields null, which both flows report as CountryNotSupported.
            when (commonSettingsRepo.getChosenCountry().lowercase()) {
                "at" -> "103"
                "au" -> "115"
                "be" -> "101"
                "ca" -> "77"
                "ch" -> "112"
                "cz" -> "104"
                "de" -> "107"
                "dk" -> "97"
                "es" -> "111"
                "fi" -> "98"
                "fr" -> "105"
                "gb" -> "114"
                "hu" -> "106"
                "ie" -> "129"
                "it" -> "108"
                "nl" -> "102"
                "no" -> "99"
                "nz" -> "116"
                "pl" -> "109"
                "pt" -> "110"
                "ro" -> "128"
                "se" -> "100"
                "tr" -> "113"
                "us" -> "76"
                else -> null
            }
        }

    /**
     * Bundled offline cache file for the chosen country.
     */
    private fun getCacheFilePath(): String? =
        when (commonSettingsRepo.getChosenCountry().lowercase()) {
            "at" -> "imprint_cache/selrimex-legal-cache-at.json"
            "au" -> "imprint_cache/selrimex-legal-cache-au.json"
            "be" -> "imprint_cache/selrimex-legal-cache-be.json"
            "ca" -> "imprint_cache/selrimex-legal-cache-ca.json"
            "ch" -> "imprint_cache/selrimex-legal-cache-ch.json"
            "cz" -> "imprint_cache/selrimex-legal-cache-cz.json"
            "de" -> "imprint_cache/selrimex-legal-cache-de.json"
            "dk" -> "imprint_cache/selrimex-legal-cache-dk.json"
            "es" -> "imprint_cache/selrimex-legal-cache-es.json"
            "fi" -> "imprint_cache/selrimex-legal-cache-fi.json"
            "fr" -> "imprint_cache/selrimex-legal-cache-fr.json"
            "gb" -> "imprint_cache/selrimex-legal-cache-gb.json"
            "hu" -> "imprint_cache/selrimex-legal-cache-hu.json"
            "ie" -> "imprint_cache/selrimex-legal-cache-ie.json"
            "it" -> "imprint_cache/selrimex-legal-cache-it.json"
            "nl" -> "imprint_cache/selrimex-legal-cache-nl.json"
            "no" -> "imprint_cache/selrimex-legal-cache-no.json"
            "nz" -> "imprint_cache/selrimex-legal-cache-nz.json"
            "pl" -> "imprint_cache/selrimex-legal-cache-pl.json"
            "pt" -> "imprint_cache/selrimex-legal-cache-pt.json"
            "ro" -> "imprint_cache/selrimex-legal-cache-ro.json"
            "se" -> "imprint_cache/selrimex-legal-cache-se.json"
            "tr" -> "imprint_cache/selrimex-legal-cache-tr.json"
            "us" -> "imprint_cache/selrimex-legal-cache-us.json"
            else -> null
        }
}

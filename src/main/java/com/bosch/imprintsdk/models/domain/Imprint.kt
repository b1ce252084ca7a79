/*
 * Holds imprint pages keyed first by page name and then by locale, along with a default locale, an
 * update time and a version, and moves that data between JSON strings and Android Parcels.
 * fromJson and toJson use the same "language-country" locale keys and epoch-millisecond date, so
 * text written by toJson can be read back by fromJson. writeToParcel and createFromParcel must
 * write and read fields in the same order, with each map preceded by its size. getRegions reshapes
 * one page's locales into country groups for display.
 */
package com.bosch.imprintsdk.models.domain

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject
import java.util.Date
import java.util.Locale

data class Imprint(
    val pages: Map<String, Map<Locale, ImprintPage>>,
    val defaultLocale: Locale,
    val dateUpdated: Date,
    val version: String
) : Parcelable {
    /**
     * Groups the locales of the given page by country, sorted by the country's display name.
     */
    fun getRegions(name: String): List<LocaleRegion> {
        // The lookup key is lowercased, so only page names stored in lowercase can match; an
        // unknown page gives an empty list.
        val pageLocales = pages[name.lowercase(Locale.ROOT)]?.keys?.map { it } ?: return emptyList()
        // A new country replaces the accumulator with a longer list, but a known country has its
        // mutable languages list appended to in place. For example, de-DE, en-DE and fr-FR give
        // two regions: DE with German and English, and FR with French.
        return pageLocales.fold(emptyList<LocaleRegion>()) { acc, item: Locale ->
            val existedRegion = acc.find { it.code == item.country }
            if (existedRegion != null) {
                existedRegion.languages.add(LocaleLanguage(item.displayLanguage, item.language))
                acc
            } else {
                acc + listOf(LocaleRegion(item.displayCountry, item.country, mutableListOf(LocaleLanguage(item.displayLanguage, item.language))))
            }
        }.sortedWith(RegionComparator())
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields go out in a fixed order that createFromParcel reads back: the page count, then for
     * each page its name, its locale count and its locale and page pairs, then the default locale,
     * the date and the version.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(pages.size)
        pages.entries.forEach {
            parcel.writeString(it.key)
            parcel.writeInt(it.value.size)
            it.value.entries.forEach {locale ->
                parcel.writeSerializable(locale.key)
                locale.value.writeToParcel(parcel, 0)
            }
        }
        parcel.writeSerializable(defaultLocale)
        parcel.writeSerializable(dateUpdated)
        parcel.writeString(version)
    }

    /**
     * compareValues orders a null display name before any non-null one.
     */
    class RegionComparator : Comparator<LocaleRegion?> {
        override fun compare(o1: LocaleRegion?, o2: LocaleRegion?): Int {
            return compareValues(o1?.displayName, o2?.displayName)
        }
    }

    companion object CREATOR : Parcelable.Creator<Imprint> {
        /**
         * Returns null when the default locale or the update date is missing.
         */
        @JvmStatic
        fun fromJson(json: String): Imprint? {
            // Malformed JSON text throws here; only missing or mistyped fields below are turned
            // into null.
            val jsonData = JSONObject(json)

            val pages = mutableMapOf<String, MutableMap<Locale, ImprintPage>>()
            var pagesJsonData: JSONObject? = null
            try {
                pagesJsonData = jsonData.getJSONObject("pages")
            } catch (_: JSONException) {}
            pagesJsonData?.keys()?.forEach { pageName ->
                var pageJsonData: JSONObject? = null
                try {
                    pageJsonData = pagesJsonData.getJSONObject(pageName)
                } catch (_: JSONException) {}
                pageJsonData?.keys()?.forEach { localeString ->
                    val locale = localeString.split("-").let { Locale(it.first(), it.last()) }
                    // Unlike the reads around it, this one is not wrapped in a try, so a locale
                    // entry that is not an object throws.
                    val localeJsonData = pageJsonData.getJSONObject(localeString)
                    var name: String? = null
                    try {
                        name = localeJsonData.getString("name")
                    } catch (_: JSONException) {}
                    // A locale entry missing either its name or its content is skipped, and the
                    // rest of the parse goes on.
                    val page = if (name == null) null
                    else {
                        var content: String? = null
                        try {
                            content = localeJsonData.getString("content")
                        } catch (_: JSONException) {}
                        if (content == null) null else ImprintPage(name, content)
                    }
                    if (page != null) {
                        // A page's map is created only on its first valid locale, so a page with
                        // none never appears in pages.
                        val pageLocales = pages[pageName] ?: mutableMapOf<Locale, ImprintPage>().also { pages[pageName] = it }
                        pageLocales[locale] = page
                    }
                }
            }

            val defaultLocaleString = try {
                jsonData.getString("defaultLocale")
            } catch (_: JSONException) { null }
            val defaultLocale = if (defaultLocaleString == null) null else defaultLocaleString.split("-").let { Locale(it.first(), it.last()) }
            // dateUpdated is read as epoch milliseconds; when it is absent the method returns null
            // at once.
            val dateUpdated = try { Date(jsonData.getLong("dateUpdated")) } catch (_: JSONException) { null } ?: return null
            val version = try {
                jsonData.getString("version")
            } catch (_: JSONException) { null } ?: "0"
            return if (defaultLocale == null) null else Imprint(pages, defaultLocale, dateUpdated, version)
        }

        @JvmStatic
        fun toJson(imprint: Imprint): String {
            val result = JSONObject()
            val pagesJson = JSONObject()
            imprint.pages.forEach { entry ->
                val localesJson = JSONObject()
                entry.value.forEach {localeWithContent ->
                    val localeString = "${localeWithContent.key.language}-${localeWithContent.key.country}"
                    val objectJson = JSONObject()
                    objectJson.put("name", localeWithContent.value.name)
                    objectJson.put("content", localeWithContent.value.content)
                    localesJson.put(localeString, objectJson)
                }
                pagesJson.put(entry.key, localesJson)
            }
            result.put("pages", pagesJson)
            result.put("defaultLocale", "${imprint.defaultLocale.language}-${imprint.defaultLocale.country}")
            result.put("dateUpdated", imprint.dateUpdated.time)
            result.put("version", imprint.version)
            return result.toString()
        }

        override fun createFromParcel(parcel: Parcel): Imprint {
            val pagesSize = parcel.readInt()
            val pages = mutableMapOf<String, MutableMap<Locale, ImprintPage>>()
            repeat (pagesSize) {
                val pageKey = parcel.readString()
                val localeSize = parcel.readInt()
                val pageValue = mutableMapOf<Locale, ImprintPage>().also { locales ->
                    repeat (localeSize) {
                        locales[parcel.readSerializable() as Locale] = ImprintPage.createFromParcel(parcel)
                    }
                }
                // writeToParcel writes each page name from a non-null map key, so this assertion
                // holds for parcels it produced.
                pages[pageKey!!] = pageValue
            }

            // These three reads must follow the same order as the tail of writeToParcel.
            return Imprint(pages, parcel.readSerializable() as Locale, parcel.readSerializable() as Date, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Imprint?> {
            return arrayOfNulls(size)
        }
    }

}

/*
 * Parses the imprint JSON by hand with org.json into plain nullable classes. Beyond the top-level
 * object, missing or wrongly typed parts become null or are skipped rather than failing.
 */
package dto

import org.json.JSONArray
import org.json.JSONObject

/**
 * The imprint backend's answer, and the offline asset's content:
 * `{"version": "1.2", "entries": [{"localeCode": "de-DE", "pages": [{"name": "Imprint", "content": "<p>…</p>"}]}]}`.
 * A body that is not a JSON object throws from [parse]; missing keys give null.
 */
class ImprintResponse(val version: String?, val entries: List<Entry>?) {

    class Entry(val localeCode: String?, val pages: List<Page>?)

    class Page(val name: String?, val content: String?)

    companion object {
        @JvmStatic
        fun parse(json: String): ImprintResponse {
            val root = JSONObject(json)
            return ImprintResponse(
                root.optStringOrNull("version"),
                root.optJSONArray("entries")?.objects()?.map { entry ->
                    Entry(
                        entry.optStringOrNull("localeCode"),
                        entry.optJSONArray("pages")?.objects()?.map { Page(it.optStringOrNull("name"), it.optStringOrNull("content")) }
                    )
                }
            )
        }

        /**
         * isNull is true both for a missing key and for JSON null, so both give null rather than a
         * placeholder string. A number comes back as its text, so 1.2 becomes "1.2".
         */
        private fun JSONObject.optStringOrNull(key: String): String? = if (isNull(key)) null else optString(key)

        /**
         * Elements that are not objects are dropped, so [1, {…}] yields one item, and an empty
         * array yields an empty list.
         */
        private fun JSONArray.objects(): List<JSONObject> = (0 until length()).mapNotNull { optJSONObject(it) }
    }
}

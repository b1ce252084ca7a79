/*
 * Cache entry for a Long array, parsed from a JSON array string on construction and written back
 * as JSON under type 8.
 */
package app.storage

import org.json.JSONArray

class LongArrayValue(
    key: String,
    json: String,
    expiryPolicy: ExpiryPolicy?,
    timestamp: Long?
) : CacheValue<Array<Long>>(key, JSONArray(json).toLongList().toTypedArray(), expiryPolicy, timestamp) {
    override fun toJsonString(): String {
        return JSONArray(value).toString()
    }

    override fun type(): Int = 8
}

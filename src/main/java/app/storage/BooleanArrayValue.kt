/*
 * Cache entry for a Boolean array, parsed from a JSON array string on construction and written
 * back as JSON under type 9.
 */
package app.storage

import org.json.JSONArray

class BooleanArrayValue(
    key: String,
    json: String,
    expiryPolicy: ExpiryPolicy?,
    timestamp: Long?
) : CacheValue<Array<Boolean>>(key, JSONArray(json).toBooleanList().toTypedArray(), expiryPolicy, timestamp) {
    override fun toJsonString(): String {
        return JSONArray(value).toString()
    }

    override fun type(): Int = 9
}

/*
 * Cache entry for an Int array, parsed from a JSON array string on construction and written back
 * as JSON under type 6.
 */
package app.storage

import org.json.JSONArray

class IntegerArrayValue(
    key: String,
    json: String,
    expiryPolicy: ExpiryPolicy?,
    timestamp: Long?
) : CacheValue<Array<Int>>(key, JSONArray(json).toIntegerList().toTypedArray(), expiryPolicy, timestamp) {
    override fun toJsonString(): String {
        return JSONArray(value).toString()
    }

    override fun type(): Int = 6
}

/*
 * Cache entry for a Double array, parsed from a JSON array string on construction and written back
 * as JSON under type 7.
 */
package app.storage

import org.json.JSONArray

class DoubleArrayValue(
    key: String,
    json: String,
    expiryPolicy: ExpiryPolicy?,
    timestamp: Long?
) : CacheValue<Array<Double>>(key, JSONArray(json).toDoubleList().toTypedArray(), expiryPolicy, timestamp) {
    override fun toJsonString(): String {
        return JSONArray(value).toString()
    }

    override fun type(): Int = 7
}

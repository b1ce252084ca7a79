/*
 * Base for typed cache entries that round-trip through a storage row. Each subclass supplies its
 * JSON form and an integer type code, toContentValues builds the row, and create rebuilds the
 * matching subclass from the stored string and code. The codes in create must match each
 * subclass's type().
 */
package app.storage

import android.content.ContentValues
import org.json.JSONArray
import org.json.JSONObject

sealed class CacheValue<out T>(
    val key: String,
    val value: T,
    var expiryPolicy: ExpiryPolicy?,
    var timestamp: Long?
) : Cacheable<T> {
    abstract fun type(): Int

    fun toContentValues() = ContentValues().also {
        it.put("key", key)
        it.put("value", toJsonString())
        it.put("type", type())
        // When the optional columns are null they are left out of the row rather than stored as
        // null.
        expiryPolicy?.let { expiryPolicy -> it.put("expiry", expiryPolicy.value()) }
        timestamp?.let { timestamp -> it.put("timestamp", timestamp) }
    }

    companion object {
        // for deserialization
        fun create(
            key: String,
            value: String,
            expiryPolicy: ExpiryPolicy?,
            timestamp: Long?,
            type: Int
        ): CacheValue<*>? = when (type) {
            0 -> StringValue(key, value, expiryPolicy, timestamp)
            1 -> IntegerValue(key, value.toInt(), expiryPolicy, timestamp)
            2 -> DoubleValue(key, value.toDouble(), expiryPolicy, timestamp)
            3 -> LongValue(key, value.toLong(), expiryPolicy, timestamp)
            // Booleans are read as integers, so "1" becomes true and "0" false, and a non-numeric
            // string throws NumberFormatException.
            4 -> BooleanValue(key, value.toInt() > 0, expiryPolicy, timestamp)
            5 -> JSONArray(value).toStringList()
                .toTypedArray()
                .let { StringArrayValue(key, it, expiryPolicy, timestamp) }
            6 -> IntegerArrayValue(key, value, expiryPolicy, timestamp)
            7 -> DoubleArrayValue(key, value, expiryPolicy, timestamp)
            8 -> LongArrayValue(key, value, expiryPolicy, timestamp)
            9 -> BooleanArrayValue(key, value, expiryPolicy, timestamp)
            10 -> JSONObject(value).let {
                JsonObjectValue(key, it, expiryPolicy, timestamp)
            }
            else -> null
        }
    }
}

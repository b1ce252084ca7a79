/*
 * Each CacheValue subclass turns its value into the string written to its cache row and gives a
 * type code to go with it. The JSONArray extensions turn stored arrays back into lists.
 */
package app.storage

import org.json.JSONArray
import org.json.JSONObject

/** A value that can be written to its cache row as text. */
interface Cacheable<out T> {
    fun toJsonString(): String
}

/** When a cached entry expires; value() is stored in the row's expiry column. */
interface ExpiryPolicy {
    fun value(): Long
}

class StringValue(key: String, value: String, expiryPolicy: ExpiryPolicy?, timestamp: Long?) :
    CacheValue<String>(key, value, expiryPolicy, timestamp) {
    /**
     * A string is written exactly as it is, without JSON quoting.
     */
    override fun toJsonString() = value
    /**
     * Each subclass returns a different code; no class here uses codes 6 to 9.
     */
    override fun type() = 0
}

class IntegerValue(key: String, value: Int, expiryPolicy: ExpiryPolicy?, timestamp: Long?) :
    CacheValue<Int>(key, value, expiryPolicy, timestamp) {
    override fun toJsonString() = value.toString()
    override fun type() = 1
}

class DoubleValue(key: String, value: Double, expiryPolicy: ExpiryPolicy?, timestamp: Long?) :
    CacheValue<Double>(key, value, expiryPolicy, timestamp) {
    override fun toJsonString() = value.toString()
    override fun type() = 2
}

class LongValue(key: String, value: Long, expiryPolicy: ExpiryPolicy?, timestamp: Long?) :
    CacheValue<Long>(key, value, expiryPolicy, timestamp) {
    override fun toJsonString() = value.toString()
    override fun type() = 3
}

/** Stored as 1 or 0, which CacheValue.create reads back. */
class BooleanValue(key: String, value: Boolean, expiryPolicy: ExpiryPolicy?, timestamp: Long?) :
    CacheValue<Boolean>(key, value, expiryPolicy, timestamp) {
    override fun toJsonString() = if (value) "1" else "0"
    override fun type() = 4
}

class StringArrayValue(key: String, value: Array<String>, expiryPolicy: ExpiryPolicy?, timestamp: Long?) :
    CacheValue<Array<String>>(key, value, expiryPolicy, timestamp) {
    /**
     * Written as a JSON array such as ["a","b"], which toStringList turns back into a list of the
     * same order.
     */
    override fun toJsonString() = JSONArray(value).toString()
    override fun type() = 5
}

class JsonObjectValue(key: String, value: JSONObject, expiryPolicy: ExpiryPolicy?, timestamp: Long?) :
    CacheValue<JSONObject>(key, value, expiryPolicy, timestamp) {
    override fun toJsonString() = value.toString()
    override fun type() = 10
}

/**
 * Reads each index once, in order; an empty array gives an empty list.
 */
fun JSONArray.toStringList() = List(length()) { getString(it) }

/**
 * getInt coerces numeric strings and throws JSONException for any other non-number value.
 */
fun JSONArray.toIntegerList() = List(length()) { getInt(it) }

fun JSONArray.toDoubleList() = List(length()) { getDouble(it) }

fun JSONArray.toLongList() = List(length()) { getLong(it) }

fun JSONArray.toBooleanList() = List(length()) { getBoolean(it) }

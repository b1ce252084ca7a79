/*
 * Property delegates that each read and write one preference key through
 * SelrimexSharedPreferences, so a class can declare a persisted field with by. Every write passes
 * false as the put call's third argument.
 */
package preferences

import com.selrimex.toolapp.db.SelrimexSharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A property kept under key in the app's shared preferences (false, 0 or "" until first set). */
class BooleanPreference(private val key: String, private val prefs: SelrimexSharedPreferences) : ReadWriteProperty<Any, Boolean> {
    override fun getValue(thisRef: Any, property: KProperty<*>) = prefs.getBoolean(key)
    override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) = prefs.putBoolean(key, value, false)
}

/**
 * Same pattern for Long values, under the same key-per-property rule.
 */
class LongPreference(private val key: String, private val prefs: SelrimexSharedPreferences) : ReadWriteProperty<Any, Long> {
    /**
     * Reads the underlying SharedPreferences directly and returns 0 when the key is absent.
     */
    override fun getValue(thisRef: Any, property: KProperty<*>) = prefs.preferences.getLong(key, 0L)
    override fun setValue(thisRef: Any, property: KProperty<*>, value: Long) = prefs.putLong(key, value, false)
}

class StringPreference(private val key: String, private val prefs: SelrimexSharedPreferences) : ReadWriteProperty<Any, String> {
    /**
     * An absent key reads as the empty string, so a key never set and a key set to empty look the
     * same.
     */
    override fun getValue(thisRef: Any, property: KProperty<*>) = prefs.getString(key, "")
    override fun setValue(thisRef: Any, property: KProperty<*>, value: String) = prefs.putString(key, value, false)
}

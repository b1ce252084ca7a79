/*
 * Wraps one app-private SharedPreferences file, opened lazily on first use, with typed reads and
 * writes; each write chooses per call between a blocking commit and a background apply.
 */
package com.selrimex.toolapp.db

import android.content.Context
import android.content.SharedPreferences

class SelrimexSharedPreferences(context: Context) {

    private val prefsName = "SELRIMEX-SHARED-PREFS"

    private val sp: SharedPreferences by lazy {
      context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    }

    /** The preferences themselves, for the values that have no getter here (SelrimexApp's first-run copy). */
    val preferences: SharedPreferences get() = sp

    fun getBoolean(key: String, defValue: Boolean = false): Boolean {
        return sp.getBoolean(key, defValue)
    }

    fun getString(key: String, defValue: String): String {
        // Substitutes defValue when the platform returns null, so callers always get a non-null
        // String.
        return sp.getString(key, defValue) ?: defValue
    }

    fun putBoolean(key: String, value: Boolean, sync: Boolean) {
        // When sync is true, commit writes on the calling thread; otherwise apply returns at once
        // and writes in the background.
        sp.edit().putBoolean(key, value).run { if(sync) { commit() } else { apply() } }
    }

    fun putLong(key: String, value: Long, sync: Boolean) {
        sp.edit().putLong(key, value).run { if(sync) { commit() } else { apply() } }
    }


    fun putString(key: String, value: String, sync: Boolean) {
        sp.edit().putString(key, value).run { if(sync) { commit() } else { apply() } }
    }

}

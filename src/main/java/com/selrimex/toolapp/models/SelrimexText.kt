/*
 * Parcelable text whose string is produced by resolving it against a Context.
 */
package com.selrimex.toolapp.models

import android.content.Context
import android.os.Parcelable

interface SelrimexText: Parcelable {
    fun resolve(context: Context): String
}

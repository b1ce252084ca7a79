/*
 * Pairs a language's display name with its code, as getRegions builds them from Locale data. It
 * writes both to a Parcel as two strings, display name first, and createFromParcel reads them back
 * in that order.
 */
package com.bosch.imprintsdk.models.domain

import android.os.Parcel
import android.os.Parcelable

data class LocaleLanguage(val displayName: String, val code: String): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(displayName)
        parcel.writeString(code)
    }

    companion object CREATOR : Parcelable.Creator<LocaleLanguage> {
        override fun createFromParcel(parcel: Parcel): LocaleLanguage {
            return LocaleLanguage(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<LocaleLanguage?> = arrayOfNulls(size)
    }
}

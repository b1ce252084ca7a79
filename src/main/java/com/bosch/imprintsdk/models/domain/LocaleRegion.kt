/*
 * Groups the languages of one country under the country's display name and code. It writes the two
 * strings, then the language count, then each LocaleLanguage in list order. createFromParcel
 * rebuilds the list by reading exactly that many entries, so the order must stay the same on both
 * sides.
 */
package com.bosch.imprintsdk.models.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * languages is mutable so that getRegions can append a language to a region it has already
 * created.
 */
data class LocaleRegion(val displayName: String, val code: String, val languages: MutableList<LocaleLanguage>): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(displayName)
        parcel.writeString(code)
        parcel.writeInt(languages.size)
        languages.forEach { language ->
            language.writeToParcel(parcel, 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<LocaleRegion> {
        override fun createFromParcel(parcel: Parcel): LocaleRegion {
            val displayName = parcel.readString()!!
            val code = parcel.readString()!!
            // The count written before the entries tells the loop below how many LocaleLanguage
            // records to read.
            val languagesSize = parcel.readInt()
            val languages = mutableListOf<LocaleLanguage>()
            repeat (languagesSize) {
                languages.add(LocaleLanguage.createFromParcel(parcel))
            }
            return LocaleRegion(displayName, code, languages)
        }

        override fun newArray(size: Int): Array<LocaleRegion?> = arrayOfNulls(size)
    }
}

/*
 * Holds one page's title and text for a single locale and writes both to a Parcel as two strings.
 * createFromParcel reads them back in the same order, name first.
 */
package com.bosch.imprintsdk.models.domain

import android.os.Parcel
import android.os.Parcelable

data class ImprintPage(val name: String, val content: String): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(content)
    }

    companion object CREATOR : Parcelable.Creator<ImprintPage> {
        override fun createFromParcel(parcel: Parcel): ImprintPage {
            // Each read asserts non-null, which matches the two non-null strings written by
            // writeToParcel.
            return ImprintPage(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ImprintPage?> {
            return arrayOfNulls(size)
        }
    }
}

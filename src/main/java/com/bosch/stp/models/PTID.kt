/*
 * Holds a PTID number and serial number and makes them Parcelable, so they can be passed in
 * intents or bundles.
 */
package com.bosch.stp.models

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents the PTID STP model.
 */
data class PTID(
    /**
     * PTID number.
     */
    val id: String,

    /**
     * PTID serial number.
     */
    val serialNum: String
): Parcelable {

    /**
     * Reads the two strings in the same order that writeToParcel writes them, and a null string
     * fails here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(serialNum)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PTID> {
        override fun createFromParcel(parcel: Parcel): PTID {
            return PTID(parcel)
        }

        override fun newArray(size: Int): Array<PTID?> {
            return arrayOfNulls(size)
        }
    }
}

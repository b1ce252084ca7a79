/*
 * Holds one intro page's title, description and image Uri and lets it travel in a Parcel.
 * writeToParcel and CREATOR.createFromParcel must keep the same field order: title, description,
 * then the Uri.
 */
package com.selrimex.toolapp.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class IntroPageModel(val title: Int, val description: Int, val imagePath: Uri) :
    Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(title)
        parcel.writeInt(description)
        parcel.writeParcelable(imagePath, flags)
    }

    companion object CREATOR : Parcelable.Creator<IntroPageModel> {
        /**
         * Reads the fields in the order writeToParcel wrote them, and the !! makes a null image
         * Uri fail here.
         */
        override fun createFromParcel(parcel: Parcel): IntroPageModel = IntroPageModel(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readParcelable(
                IntroPageModel::class.java.classLoader
            )!!
        )

        override fun newArray(size: Int): Array<IntroPageModel?> = arrayOfNulls(size)
    }
}

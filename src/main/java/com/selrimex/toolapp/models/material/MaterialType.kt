/*
 * Pairs a type name with an optional rpm range from JSON and parcels it for nesting inside
 * MaterialCategory.
 */
package com.selrimex.toolapp.models.material

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
data class MaterialType(
    @Json(name = "name") val name: String,
    @Json(name = "rpm") val rpm: MaterialRPM?
): Parcelable {
    private constructor(source: Parcel): this(
        source.readString()!!,
        if (source.readInt() == 0) null else MaterialRPM.CREATOR.createFromParcel(source)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(name)
            // Writing 0 or 1 before the optional block stops the reader from taking the next
            // type's data as rpm.
            if (rpm == null) writeInt(0) else {
                writeInt(1)
                rpm.writeToParcel(dest, flags)
            }
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<MaterialType> = MaterialTypeCreator()
    }

    private class MaterialTypeCreator: Parcelable.Creator<MaterialType> {
        override fun createFromParcel(source: Parcel) = MaterialType(source)

        override fun newArray(size: Int) = arrayOfNulls<MaterialType>(size)
    }
}

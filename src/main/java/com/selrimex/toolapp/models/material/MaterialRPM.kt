/*
 * Holds a low and high value from JSON and parcels them as two ints. MaterialType writes this
 * block only after a non-null flag, and the constructor reads low before high, matching
 * writeToParcel.
 */
package com.selrimex.toolapp.models.material

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
data class MaterialRPM(
    @Json(name = "low") val low: Int,
    @Json(name = "high") val high: Int
): Parcelable {
    private constructor(source: Parcel): this(
        source.readInt(),
        source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(low)
            writeInt(high)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<MaterialRPM> = MaterialRPMCreator()
    }

    private class MaterialRPMCreator: Parcelable.Creator<MaterialRPM> {
        override fun createFromParcel(source: Parcel) = MaterialRPM(source)

        override fun newArray(size: Int) = arrayOfNulls<MaterialRPM>(size)
    }
}

/*
 * Holds a named, coloured group of material types from JSON and makes it Parcelable, writing a
 * count and then each MaterialType's own parcel data. Material writes and reads these blocks
 * inline, so this layout is part of the parent's layout.
 */
package com.selrimex.toolapp.models.material

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
data class MaterialCategory(
    @Json(name = "name") val name: String,
    @Json(name = "color") val color: String,
    @Json(name = "types") val types: List<MaterialType>
) : Parcelable {
    private constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readInt().let { size ->
            ArrayList<MaterialType>(size).apply {
                repeat(size) { add(MaterialType.CREATOR.createFromParcel(source)) }
            }
        }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(name)
            writeString(color)
            // The count must come first because the constructor sizes and fills the list from it;
            // an empty list writes just 0.
            writeInt(types.size)
            types.forEach { it.writeToParcel(dest, flags) }
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<MaterialCategory> = MaterialCategoryCreator()
    }

    private class MaterialCategoryCreator: Parcelable.Creator<MaterialCategory> {
        override fun createFromParcel(source: Parcel) = MaterialCategory(source)

        override fun newArray(size: Int) = arrayOfNulls<MaterialCategory>(size)
    }
}

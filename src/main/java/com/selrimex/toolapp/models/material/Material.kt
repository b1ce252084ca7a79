/*
 * Describes one material that Moshi parses from JSON, along with its categories, and makes that
 * whole tree Parcelable. Writing nests each category's own writeToParcel, and reading mirrors it
 * through MaterialCategory.CREATOR, so both sides must keep one field order.
 */
package com.selrimex.toolapp.models.material

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
data class Material (
    @Json(name = "name") val name: String,
    @Json(name = "image") val image: String,
    @Json(name = "description") val description: String,
    @Json(name = "title") val title: String,
    @Json(name = "categories") val categories: List<MaterialCategory>,
    var isOpen: Boolean = false
): Parcelable {
    private constructor(source: Parcel): this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readInt().let { size ->
            ArrayList<MaterialCategory>(size).apply {
                repeat(size) { add(MaterialCategory.CREATOR.createFromParcel(source)) }
            }
        },
        source.readInt() != 0
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(name)
            writeString(image)
            writeString(description)
            writeString(title)
            writeInt(categories.size)
            categories.forEach { it.writeToParcel(dest, flags) }
            // isOpen has no Json name and defaults to false, but it is carried here as 1 or 0 and
            // read back as true for any value other than zero.
            writeInt(if (isOpen) 1 else 0)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Material> = MaterialCreator()
    }

    private class MaterialCreator: Parcelable.Creator<Material> {
        override fun createFromParcel(source: Parcel) = Material(source)

        override fun newArray(size: Int) = arrayOfNulls<Material>(size)
    }
}

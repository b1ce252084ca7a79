/*
 * Holds one log record and flattens it into an Android Parcel and back. writeToParcel and the
 * private Parcel constructor must handle the same six fields in the same order, and CREATOR joins
 * the two.
 */
package com.selrimex.toolapp.models.log

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.UUID

@Keep
data class Log(
    val type: String,
    val severity: Int,
    val message: String,
    val details: String,
    val date: Long,
    val id: String = UUID.randomUUID().toString()
) : Parcelable {
    /**
     * Reads the fields back in write order, and a null string in the parcel throws here. The
     * stored id is passed in, so the random default is not generated again.
     */
    private constructor(source: Parcel): this(
        source.readString()!!,
        source.readInt(),
        source.readString()!!,
        source.readString()!!,
        source.readLong(),
        source.readString()!!
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(type)
            writeInt(severity)
            writeString(message)
            writeString(details)
            writeLong(date)
            writeString(id)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Log> = LogCreator()
    }

    class LogCreator: Parcelable.Creator<Log> {
        override fun createFromParcel(source: Parcel) = Log(source)

        override fun newArray(size: Int) = arrayOfNulls<Log>(size)
    }
}

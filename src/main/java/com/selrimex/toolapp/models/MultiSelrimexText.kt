/*
 * Holds bullet text, given as literal strings or as string resource IDs, turns it into one HTML
 * string and carries it across a Parcel. resolve uses the strings first, then the IDs, and with
 * neither returns a lone bullet. writeToParcel and createFromParcel share one layout: the Boolean
 * as an int, then textRes behind its own null marker and size, then the string list.
 */
package com.selrimex.toolapp.models

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

data class MultiSelrimexText(
    val isBullet: Boolean = true,
    val textRes: List<Int>? = null,
    val textString: List<String>? = null
) : SelrimexText {

    /**
     * textString takes precedence over textRes. The result is HTML, e.g. ["a","b"] gives "&#8226;
     * a<br/><br/>&#8226; b".
     */
    override fun resolve(context: Context) =
        if (textString != null)
            "&#8226; " + textString.joinToString("<br/><br/>&#8226; ")
        else {
            if (textRes != null)
                "&#8226; " + textRes.map { context.getString(it) }
                    .joinToString("<br/><br/>&#8226; ")
            else
                "&#8226; "
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isBullet) 1 else 0)
        // The 0/1 marker lets a null textRes come back as null rather than empty; for example, [5,
        // 9] is written as 1, 2, 5, 9.
        if (textRes == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(textRes.size)
            textRes.forEach { parcel.writeInt(it) }
        }
        parcel.writeStringList(textString)
    }

    companion object CREATOR : Parcelable.Creator<MultiSelrimexText> {
        override fun createFromParcel(parcel: Parcel): MultiSelrimexText = MultiSelrimexText(
            parcel.readInt() != 0,
            run {
                // A 0 marker means no size or elements follow, so nothing more is read for
                // textRes.
                val isNull = parcel.readInt()
                if (isNull == 0)
                    null
                else {
                    val size = parcel.readInt()
                    MutableList(size) { parcel.readInt() }
                }
            },
            parcel.createStringArrayList()
        )

        override fun newArray(size: Int): Array<MultiSelrimexText?> = arrayOfNulls(size)
    }
}

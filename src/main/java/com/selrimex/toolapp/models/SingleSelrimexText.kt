/*
 * Holds display text as a literal string, a string resource id, or neither, and makes it
 * parcelable so it can be resolved later against a Context.
 */
package com.selrimex.toolapp.models

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.selrimex.toolapp.R

data class SingleSelrimexText(val textRes: Int? = null, val textString: String? = null): SelrimexText, Parcelable {
    /**
     * A non-null textString wins over textRes; with neither set, the blank label resource is
     * returned.
     */
    override fun resolve(context: Context) = textString ?: textRes?.let { context.getString(it)  } ?: context.getString(R.string.label_blank)

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        if(textRes != null){
            writeInt(1)
            writeInt(textRes)
        }else{
            writeInt(0)
        }
        writeString(textString)
    }

    companion object CREATOR: Parcelable.Creator<SingleSelrimexText>{
        override fun createFromParcel(parcel: Parcel): SingleSelrimexText {
            // Reads in write order: a 0/1 flag, the id only when the flag is nonzero, then the
            // string.
            return SingleSelrimexText(if(parcel.readInt() == 0) null else parcel.readInt(), parcel.readString())
        }

        override fun newArray(size: Int): Array<SingleSelrimexText?> {
            return arrayOfNulls(size)
        }
    }
}

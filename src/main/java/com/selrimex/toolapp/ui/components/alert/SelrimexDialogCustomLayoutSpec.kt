/*
 * Describes an extra layout resource to inflate into a dialog. Optionally, it also names a
 * DynamicViewAction class and a string argument to run against that layout. It is a Parcelable, so
 * it can travel in fragment arguments.
 */
package com.selrimex.toolapp.ui.components.alert

import android.os.Parcel
import android.os.Parcelable
import dynamicview.DynamicViewAction

data class SelrimexDialogCustomLayoutSpec(
    val customLayout: Int,
    val dynamicViewAction: Class<out DynamicViewAction>? = null,
    val dynamicViewActionArgument: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<SelrimexDialogCustomLayoutSpec> {
        override fun createFromParcel(parcel: Parcel): SelrimexDialogCustomLayoutSpec {
            // The read order matches writeToParcel: int, Serializable, String. A null action class
            // or a null argument comes back as null, so the cast is to a nullable type.
            return SelrimexDialogCustomLayoutSpec(parcel.readInt(), parcel.readSerializable() as Class<out DynamicViewAction>?, parcel.readString())
        }

        override fun newArray(size: Int): Array<SelrimexDialogCustomLayoutSpec?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(customLayout)
        // A Class object is written through Java serialization, so only the class reference
        // travels, not an instance.
        out.writeSerializable(dynamicViewAction)
        out.writeString(dynamicViewActionArgument)
    }
}

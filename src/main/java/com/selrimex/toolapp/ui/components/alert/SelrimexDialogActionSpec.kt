/*
 * Defines one dialog button: its label, the action code it reports, whether it closes the dialog
 * and whether it is styled as primary. It is passed between components as a Parcelable, writing
 * and reading its fields in one fixed order.
 */
package com.selrimex.toolapp.ui.components.alert

import android.os.Parcel
import android.os.Parcelable
import com.selrimex.toolapp.models.SelrimexText

data class SelrimexDialogActionSpec(
    val label: SelrimexText,
    val actionCode: Int,
    val willDismiss: Boolean = true,
    val isPrimary: Boolean = true
): Parcelable {
    /** The names the tool details' info dialog builds its button with. */
    constructor(actionText: SelrimexText, resultId: Int) : this(actionText, resultId, true, true)

    companion object CREATOR : Parcelable.Creator<SelrimexDialogActionSpec> {
        override fun createFromParcel(parcel: Parcel): SelrimexDialogActionSpec {
            // Fields are read back in the order writeToParcel wrote them: label, code, then the
            // two flags. Each flag is stored as an int, and any nonzero int reads as true. The
            // `!!` throws if the label was written as null.
            return SelrimexDialogActionSpec(parcel.readParcelable(SelrimexDialogActionSpec::class.java.classLoader)!!, parcel.readInt(), parcel.readInt() != 0, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<SelrimexDialogActionSpec?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(label, flags)
        out.writeInt(actionCode)
        // Booleans go out as 1 or 0. Swapping these two writes would swap the flags on the
        // receiving side.
        out.writeInt(if (willDismiss) 1 else 0)
        out.writeInt(if (isPrimary) 1 else 0)
    }
}

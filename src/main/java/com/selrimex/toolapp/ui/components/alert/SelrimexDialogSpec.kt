/*
 * Describes a dialog's content (title, optional message and details, actions, icon, custom layout
 * and cancelability) as a value that can be put in a Bundle or Intent. Writing and reading use a
 * hand-written Parcel layout. writeToParcel emits the fields in a fixed order, and CREATOR reads
 * them back in that same order, so the two must always be changed together.
 */
package com.selrimex.toolapp.ui.components.alert

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.annotation.DrawableRes
import com.selrimex.toolapp.R
import com.selrimex.toolapp.models.SelrimexText
import com.selrimex.toolapp.models.SingleSelrimexText

/**
 * Only the primary constructor sets isCancelable; both secondary constructors pass false for it.
 */
data class SelrimexDialogSpec(
    val title: SelrimexText,
    val message: SelrimexText? = null,
    val messageDetails: SelrimexText? = null,
    val messageDetailsAlignment: Int = View.TEXT_ALIGNMENT_TEXT_START,
    val actionSpecs: List<SelrimexDialogActionSpec> = emptyList(),
    @DrawableRes val icon: Int = R.drawable.ic_notification_default,
    val customLayout: SelrimexDialogCustomLayoutSpec? = null,
    val isCancelable: Boolean = false
) : Parcelable {
    /** The names DialogSpecs builds its specs with. */
    constructor(
        title: SelrimexText,
        message: SelrimexText? = null,
        details: SelrimexText? = null,
        detailsAlignment: Int = View.TEXT_ALIGNMENT_TEXT_START,
        actions: List<SelrimexDialogActionSpec> = emptyList(),
        @DrawableRes icon: Int = R.drawable.ic_notification_default,
        customLayout: SelrimexDialogCustomLayoutSpec? = null,
    ) : this(title, message, details, detailsAlignment, actions, icon, customLayout, false)

    /** A dialog without a title, as the tool details' info dialog builds it. */
    constructor(
        message: SelrimexText,
        messageDetails: SelrimexText?,
        actionSpecs: List<SelrimexDialogActionSpec>,
        @DrawableRes icon: Int,
    ) : this(SingleSelrimexText(), message, messageDetails, View.TEXT_ALIGNMENT_TEXT_START, actionSpecs, icon, null, false)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order of these writes is the wire format. Each write needs a read at the same
        // position in createFromParcel, or every later field is read from the wrong bytes.
        dest.writeParcelable(title, flags)
        dest.writeParcelable(message, flags)
        dest.writeParcelable(messageDetails, flags)
        dest.writeInt(messageDetailsAlignment)
        // Actions are written as a count followed by each action's own fields. For example, two
        // actions give 2 and then both bodies, and the reader maps 0 until that count.
        dest.writeInt(actionSpecs.size)
        actionSpecs.forEach {
            it.writeToParcel(dest, flags)
        }
        dest.writeInt(icon)
        // A 0 or 1 marker comes before the optional layout, so the reader knows whether layout
        // fields follow.
        if (customLayout == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            customLayout.writeToParcel(dest, flags)
        }
        dest.writeInt(if (isCancelable) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelrimexDialogSpec> = object : Parcelable.Creator<SelrimexDialogSpec> {
            // Kotlin evaluates arguments left to right, so these reads run in the same order as
            // the writes. The title must have been written non-null, since a null read fails the
            // !! check.
            override fun createFromParcel(source: Parcel): SelrimexDialogSpec = SelrimexDialogSpec(
                source.readParcelable(SelrimexDialogSpec::class.java.classLoader)!!,
                source.readParcelable(SelrimexDialogSpec::class.java.classLoader),
                source.readParcelable(SelrimexDialogSpec::class.java.classLoader),
                source.readInt(),
                (0 until source.readInt()).map { SelrimexDialogActionSpec.CREATOR.createFromParcel(source) },
                source.readInt(),
                if (source.readInt() == 0) null else SelrimexDialogCustomLayoutSpec.CREATOR.createFromParcel(source),
                source.readInt() != 0
            )

            override fun newArray(size: Int): Array<SelrimexDialogSpec?> = arrayOfNulls(size)
        }
    }
}

/** DialogSpecs builds each spec lazily; the screens read it as that lazy value. */
val SelrimexDialogSpec.value get() = this

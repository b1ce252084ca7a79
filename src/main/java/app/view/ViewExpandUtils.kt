/*
 * View helpers for Kotlin and Java callers, gathered under the ViewExpandUtils class name for
 * Java. They cover visibility, a one-time layout callback, string-resource texts and the rotation
 * of the expand arrow.
 */
@file:JvmName("ViewExpandUtils")

package app.view

import android.view.View
import android.widget.ImageView
import androidx.annotation.StringRes
import com.selrimex.toolapp.models.SelrimexText
import kotlin.jvm.internal.Ref
import utils.resText

/** Shown when visible, else gone (taking no space). */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** The Java callers' form: the last two arguments stand for the default parameter they leave out. */
fun setVisible(view: View, visible: Boolean, unused: Int, defaultsMask: Int) = view.setVisible(visible)

fun View.hide() = setVisible(false)

/** Runs onLoad once, on the first layout change that gives the view a size. */
fun View.onNextLayoutChange(onLoad: () -> Unit) {
    // The Ref is filled only after the trigger is built; this lets the trigger reach the very
    // listener it is registered as.
    val listener = Ref.ObjectRef<View.OnLayoutChangeListener>()
    listener.element = LayoutChangeTrigger(onLoad, this, listener)
    addOnLayoutChangeListener(listener.element)
}

fun toSelrimexText(@StringRes textRes: Int): SelrimexText = resText(textRes)

/** The string resource as a text shown in the device's language. */
fun localizedString(@StringRes textRes: Int): SelrimexText = resText(textRes)

/** The expand icon points down while collapsed and is turned over while expanded. */
fun updateExpandIcon(icon: ImageView, expanded: Boolean) {
    // 180 degrees turns the down-pointing arrow up, and 0 restores it.
    icon.rotation = if (expanded) 180f else 0f
}

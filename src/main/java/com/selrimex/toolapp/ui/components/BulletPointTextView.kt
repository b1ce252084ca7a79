/*
 * Prefixes the text set from XML with a bullet parsed from an HTML entity and colours the bullet
 * and the space after it black. Text that already contains the bullet is left alone. Devices on
 * API 24 and above use the compact fromHtml mode, and older ones use the deprecated call.
 */
package com.selrimex.toolapp.ui.components

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class BulletPointTextView(context: Context, attributeSet: AttributeSet) :
    AppCompatTextView(context, attributeSet) {
    init {
        val bullet = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(HTML_BULLET_ENTITY, Html.FROM_HTML_MODE_COMPACT)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(HTML_BULLET_ENTITY)
        }
        // This check keeps the bullet from being added twice when the text already has one.
        if (!text.contains(bullet)) {
            text = SpannableString.valueOf(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml("$HTML_BULLET_ENTITY ${super.getText()}",
                        Html.FROM_HTML_MODE_COMPACT)
                } else {
                    @Suppress("DEPRECATION")
                    Html.fromHtml("$HTML_BULLET_ENTITY ${super.getText()}")
                }
            ).apply {
                // Characters 0 to 2 cover the bullet and the single space after it, so only that
                // prefix turns black.
                setSpan(
                    ForegroundColorSpan(Color.BLACK),
                    0,
                    2,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
                )
            }
        }
    }


    companion object {
        const val HTML_BULLET_ENTITY = "&#8226;"
    }
}

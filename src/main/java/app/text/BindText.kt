package app.text

import android.text.Html
import android.widget.TextView
import com.selrimex.toolapp.models.SelrimexText

/** Shows the text, which may hold HTML such as MultiSelrimexText's bullets; null clears it. */
fun TextView.bindText(text: SelrimexText?) {
    // Compact mode separates block elements with single line breaks instead of blank lines.
    this.text = text?.resolve(context)?.let { Html.fromHtml(it, Html.FROM_HTML_MODE_COMPACT) }
}

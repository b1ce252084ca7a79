/*
 * Small display helpers: a process-wide density cache, reached from Java as a static field and
 * from Kotlin as displayDensity, and dp conversions that read the context's own density rather
 * than the cache.
 */
package util

import android.content.Context
import androidx.appcompat.widget.AppCompatButton
import com.selrimex.toolapp.models.SelrimexText

/** The display density, cached by the views that read it; 0 until one has. */
object DisplayDensity {
    @JvmField
    var density = 0f
}

/** dp in whole pixels, truncated: 24 dp at density 2.75 gives 66 px. */
fun convertDpToPixel(dp: Int, context: Context) = (dp * context.resources.displayMetrics.density).toInt()

/**
 * The same conversion with the arguments swapped.
 */
fun dpToPx(context: Context, dp: Int) = convertDpToPixel(dp, context)

/** Shows the spec's label on the button. */
fun AppCompatButton.settings(label: SelrimexText) {
    text = label.resolve(context)
}

/** The cached display density under the name MainActivity reads and sets. */
var displayDensity: Float
    get() = DisplayDensity.density
    set(value) {
        DisplayDensity.density = value
    }

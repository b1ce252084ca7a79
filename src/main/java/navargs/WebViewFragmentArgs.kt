/*
 * Reads the web view's type from the bundle's "type" entry; a missing value, or one that is not a
 * WebViewType, throws IllegalArgumentException.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavArgs
import com.selrimex.toolapp.ui.fragments.webview.WebViewType

/** The web view's argument (nav_graph_intro, and WebViewActivity's fragment): what it shows. */
data class WebViewFragmentArgs(@JvmField val type: WebViewType) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = WebViewFragmentArgs(
            bundle.getSerializable("type") as? WebViewType ?: throw IllegalArgumentException("Argument \"type\" is missing")
        )
    }
}

/*
 * Reads both arguments from the navigation bundle by their keys. A missing or null value throws
 * IllegalArgumentException naming that argument, so fromBundle never returns without both a path
 * and a title.
 */
package app.filehub

import android.os.Bundle
import androidx.navigation.NavArgs

/** The PDF viewer's arguments (nav_graph): the file's path or address and the title. */
data class PdfArgs(val path: String, val title: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PdfArgs(
            bundle.getString("path") ?: throw IllegalArgumentException("Argument \"path\" is missing"),
            bundle.getString("title") ?: throw IllegalArgumentException("Argument \"title\" is missing")
        )
    }
}

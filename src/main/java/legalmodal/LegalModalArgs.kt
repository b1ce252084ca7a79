/*
 * Maps the navigation bundle to the legal document's arguments; documentName is required and
 * throws IllegalArgumentException when absent, while documentAnchor may be missing and becomes
 * null.
 */
package legalmodal

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The legal document's arguments (nav_graph_intro): the document, and the anchor to scroll to,
 * which the graph and its callers pass as "documentName" and "documentAnchor".
 */
data class LegalModalArgs(@JvmField val kind: String, @JvmField val anchorId: String? = null) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = LegalModalArgs(
            bundle.getString("documentName") ?: throw IllegalArgumentException("Argument \"documentName\" is missing"),
            bundle.getString("documentAnchor")
        )
    }
}

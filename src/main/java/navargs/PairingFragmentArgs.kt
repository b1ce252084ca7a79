/*
 * Reads the pairing screen's arguments from a navigation bundle. tool must be a parcelable under
 * "tool" or IllegalArgumentException is thrown; both flags read as false when absent, as
 * Bundle.getBoolean does.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavArgs
import com.selrimex.toolapp.models.SelrimexTool

/** The pairing screen's arguments (nav_graph_pairing): the tool, whether it is renamed, whether its connection is checked. */
data class PairingFragmentArgs(val tool: SelrimexTool, val isEdit: Boolean = false, val isVerifyConnection: Boolean = false) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PairingFragmentArgs(
            bundle.getParcelable("tool") ?: throw IllegalArgumentException("Argument \"tool\" is missing"),
            bundle.getBoolean("isEdit"),
            bundle.getBoolean("isVerifyConnection")
        )
    }
}

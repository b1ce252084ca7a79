/*
 * Reads the naming screen's arguments from a bundle. tool is required, and isChangeName is read
 * from the "isEdit" key; a missing key gives false, which means naming after pairing.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavArgs
import com.selrimex.toolapp.models.SelrimexTool

/**
 * The naming screen's arguments (nav_graph_pairing): the tool, and whether it is renamed rather
 * than named after pairing, which the graph and PairingActivity pass as "isEdit".
 */
data class ToolNameFragmentArgs(val tool: SelrimexTool, val isChangeName: Boolean = false) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ToolNameFragmentArgs(
            bundle.getParcelable("tool") ?: throw IllegalArgumentException("Argument \"tool\" is missing"),
            bundle.getBoolean("isEdit")
        )
    }
}

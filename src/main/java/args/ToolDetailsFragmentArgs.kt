/*
 * Rebuilds the argument from the navigation bundle. A missing or null tool throws
 * IllegalArgumentException rather than opening the details screen with no tool.
 */
package args

import android.os.Bundle
import androidx.navigation.NavArgs
import com.selrimex.toolapp.models.SelrimexTool

/** The tool details' argument (nav_graph): the tool. */
data class ToolDetailsFragmentArgs(val tool: SelrimexTool) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ToolDetailsFragmentArgs(
            bundle.getParcelable("tool") ?: throw IllegalArgumentException("Argument \"tool\" is missing")
        )
    }
}

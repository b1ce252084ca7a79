/*
 * Adapts a destination id and optional arguments to NavDirections, so navigate() can open a
 * destination directly; a null bundle is replaced by an empty one.
 */
package navigation

import android.os.Bundle
import androidx.navigation.NavDirections

/**
 * A destination of a navigation graph, with the arguments to open it with: MainActivity's tabs and
 * the sub-pages in their back stacks, and the start screens that IntroActivity picks. Navigating by
 * a destination's id opens that destination.
 */
data class NavTarget(private val args: Bundle?, private val destinationId: Int) : NavDirections {
    override fun getActionId() = destinationId

    override fun getArguments() = args ?: Bundle()
}

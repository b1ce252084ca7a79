/*
 * Builds the navigation action from the naming screen back to pairing, carrying the tool along.
 */
package com.selrimex.toolapp.ui.fragments.tool_name

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.selrimex.toolapp.R
import com.selrimex.toolapp.models.SelrimexTool

/** The naming screen's action of nav_graph_pairing: back to pairing the tool. */
object ToolNameFragmentDirections {
    fun associateToolNameFragmentToPairToolFragment(tool: SelrimexTool): NavDirections = object : NavDirections {
        override fun getActionId() = R.id.associate_toolNameFragment_to_pairToolFragment

        // bundleOf throws IllegalArgumentException for a value it cannot store. The "tool" key
        // must match the destination's argument name.
        override fun getArguments() = bundleOf("tool" to tool)
    }
}

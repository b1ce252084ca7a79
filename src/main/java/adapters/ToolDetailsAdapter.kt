/*
 * Supplies LayoutItemAdapter with a holder for each tool details layout. The layout is inflated
 * first and the holder is picked by it; unmatched layouts get a plain BaseViewHolder that binds
 * nothing.
 */
package adapters

import android.view.ViewGroup
import app.tool.control.BaseViewHolder
import app.tool.control.ItemViewHolder
import app.tool.control.LayoutItemAdapter
import app.tool.control.ToolPreviewViewHolder
import app.tool.control.ToolTempViewHolder
import com.selrimex.toolapp.R
import com.selrimex.toolapp.adapters.viewholders.ToolSpeedControlViewHolder

/**
 * The tool details' rows: electronics (battery, signal, estimated time), temperatures, the speed
 * control, the reconnect button of a hibernating tool, and the divider and spacer rows that bind
 * nothing.
 */
class ToolDetailsAdapter : LayoutItemAdapter() {
    override fun holderFor(parent: ViewGroup, layout: Int) = inflate(parent, layout).let { view ->
        when (layout) {
            R.layout.viewholder_electronics_status -> ToolPreviewViewHolder(view)
            R.layout.viewholder_temp_status -> ToolTempViewHolder(view)
            R.layout.viewholder_speed_control -> ToolSpeedControlViewHolder(view)
            // The reconnect row uses the generic ItemViewHolder, given the view type that
            // ItemViewHolder.viewTypeOf derives from the layout.
            R.layout.viewholder_reconnect -> ItemViewHolder(view, ItemViewHolder.viewTypeOf(layout))
            else -> BaseViewHolder(view)
        }
    }
}

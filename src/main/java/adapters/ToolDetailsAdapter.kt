package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.home.items.Item
import app.tool.control.BaseViewHolder
import app.tool.control.ItemViewHolder
import app.tool.control.ToolPreviewViewHolder
import app.tool.control.ToolTempViewHolder
import com.selrimex.toolapp.R
import com.selrimex.toolapp.adapters.viewholders.ToolSpeedControlViewHolder

/**
 * The tool details' rows: electronics (battery, signal, estimated time), temperatures, the speed
 * control, the reconnect button of a hibernating tool, and the divider and spacer rows that bind
 * nothing. The row's layout is its view type.
 */
class ToolDetailsAdapter : ListAdapter<Item, BaseViewHolder<Item>>(object : DiffUtil.ItemCallback<Item>() {
    override fun areItemsTheSame(oldItem: Item, newItem: Item) = oldItem.javaClass == newItem.javaClass

    override fun areContentsTheSame(oldItem: Item, newItem: Item) = oldItem == newItem
}) {
    override fun getItemViewType(position: Int) = getItem(position).layoutRes

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Item> {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.viewholder_electronics_status -> ToolPreviewViewHolder(view)
            R.layout.viewholder_temp_status -> ToolTempViewHolder(view)
            R.layout.viewholder_speed_control -> ToolSpeedControlViewHolder(view)
            R.layout.viewholder_reconnect -> ItemViewHolder(view, ItemViewHolder.viewTypeOf(viewType))
            else -> BaseViewHolder(view)
        } as BaseViewHolder<Item>
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Item>, position: Int) = holder.bind(getItem(position))
}

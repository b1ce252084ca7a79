package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.home.items.Item
import app.tool.control.BaseViewHolder
import app.tool.control.ItemViewHolder
import com.selrimex.toolapp.R

/**
 * The bit finder page's rows: the selection card, the header, the description and the projects,
 * each bound by ItemViewHolder's branch for it, and the divider, which binds nothing. The row's
 * layout is its view type.
 */
class BitFinderAdapter : ListAdapter<Item, BaseViewHolder<Item>>(object : DiffUtil.ItemCallback<Item>() {
    override fun areItemsTheSame(oldItem: Item, newItem: Item) = oldItem.javaClass == newItem.javaClass && oldItem.layoutRes == newItem.layoutRes

    override fun areContentsTheSame(oldItem: Item, newItem: Item) = oldItem == newItem
}) {
    override fun getItemViewType(position: Int) = getItem(position).layoutRes

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Item> {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.viewholder_bit_finder_selector -> ItemViewHolder(view, 1)
            R.layout.viewholder_description -> ItemViewHolder(view, 3)
            R.layout.viewholder_header -> ItemViewHolder(view, 5)
            R.layout.viewholder_project -> ItemViewHolder(view, 7)
            else -> BaseViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Item>, position: Int) = holder.bind(getItem(position))
}

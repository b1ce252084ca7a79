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
 * each shown by ItemViewHolder, and the divider by a plain holder with nothing to bind. The row's
 * layout is its view type.
 */
class BitFinderAdapter : ListAdapter<Item, BaseViewHolder<Item>>(object : DiffUtil.ItemCallback<Item>() {
    override fun areItemsTheSame(oldItem: Item, newItem: Item) = oldItem.javaClass == newItem.javaClass && oldItem.layoutRes == newItem.layoutRes

    override fun areContentsTheSame(oldItem: Item, newItem: Item) = oldItem == newItem
}) {
    override fun getItemViewType(position: Int) = getItem(position).layoutRes

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Item> =
        if (viewType == R.layout.viewholder_divider) {
            BaseViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
        } else {
            ItemViewHolder.create(parent, viewType)
        }

    override fun onBindViewHolder(holder: BaseViewHolder<Item>, position: Int) = holder.bind(getItem(position))
}

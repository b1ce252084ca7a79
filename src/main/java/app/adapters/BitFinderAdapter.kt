/*
 * Feeds bit finder rows to LayoutItemAdapter with a diff that treats two rows as the same only
 * when both their class and their layout match. Rows of one class with different layouts therefore
 * animate as separate items, and content changes are found by equality. The divider gets a plain
 * holder and everything else gets ItemViewHolder.
 */
package app.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.home.items.Item
import app.tool.control.BaseViewHolder
import app.tool.control.ItemViewHolder
import app.tool.control.LayoutItemAdapter
import com.selrimex.toolapp.R

/**
 * The bit finder page's rows: the selection card, the header, the description and the projects,
 * each shown by ItemViewHolder, and the divider by a plain holder with nothing to bind.
 */
class BitFinderAdapter : LayoutItemAdapter(object : DiffUtil.ItemCallback<Item>() {
    override fun areItemsTheSame(oldItem: Item, newItem: Item) = oldItem.javaClass == newItem.javaClass && oldItem.layoutRes == newItem.layoutRes

    override fun areContentsTheSame(oldItem: Item, newItem: Item) = oldItem == newItem
}) {
    override fun holderFor(parent: ViewGroup, layout: Int): BaseViewHolder<out Item> =
        if (layout == R.layout.viewholder_divider) BaseViewHolder(inflate(parent, layout)) else ItemViewHolder.create(parent, layout)
}

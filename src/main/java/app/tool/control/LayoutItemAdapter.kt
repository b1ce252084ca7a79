/*
 * Routes every item through its layout resource. getItemViewType returns the layout,
 * onCreateViewHolder hands it to the subclass's holderFor, and onBindViewHolder binds the item at
 * that position to the holder. Subclasses only map layouts to holders, and may pass their own
 * diff.
 */
package app.tool.control

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.home.items.Item

/**
 * A list of items whose layout is their view type, each shown by the holder [holderFor] gives for
 * that layout. Rows are the same item when they are of one class.
 */
abstract class LayoutItemAdapter(diff: DiffUtil.ItemCallback<Item> = SameClass) : ListAdapter<Item, BaseViewHolder<Item>>(diff) {

    abstract fun holderFor(parent: ViewGroup, layout: Int): BaseViewHolder<out Item>

    override fun getItemViewType(position: Int) = getItem(position).layoutRes

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = holderFor(parent, viewType) as BaseViewHolder<Item>

    override fun onBindViewHolder(holder: BaseViewHolder<Item>, position: Int) = holder.bind(getItem(position))

    protected fun inflate(parent: ViewGroup, layout: Int): View = LayoutInflater.from(parent.context).inflate(layout, parent, false)

    object SameClass : DiffUtil.ItemCallback<Item>() {
        override fun areItemsTheSame(oldItem: Item, newItem: Item) = oldItem.javaClass == newItem.javaClass

        override fun areContentsTheSame(oldItem: Item, newItem: Item) = oldItem == newItem
    }
}

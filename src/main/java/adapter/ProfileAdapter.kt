/*
 * Shows the profile page's rows in a ListAdapter whose view type is each row's layout resource.
 * getItemViewType hands the layout to onCreateViewHolder, which inflates the footer and divider
 * layouts itself and leaves every other layout to ItemViewHolder.create; onBindViewHolder then
 * passes the row to the holder's bind. Rows are matched by equality alone, so a row whose content
 * changes counts as one removed and one inserted rather than one updated.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.home.items.Item
import app.tool.control.BaseViewHolder
import app.tool.control.ItemViewHolder
import com.selrimex.toolapp.R
import com.selrimex.toolapp.adapters.viewholders.LegalLinkFooterViewHolder

/**
 * The profile page's rows, each shown by the project's view holders: the legal footer by its own,
 * a divider by a plain one with nothing to bind, every other row by ItemViewHolder.
 */
class ProfileAdapter : ListAdapter<Item?, BaseViewHolder<Item>>(object : DiffUtil.ItemCallback<Item?>() {
    override fun areItemsTheSame(oldItem: Item, newItem: Item) = oldItem == newItem

    override fun areContentsTheSame(oldItem: Item, newItem: Item) = oldItem == newItem
}) {
    // A null row in the submitted list throws here, so the list must hold none.
    override fun getItemViewType(position: Int) = getItem(position)!!.layoutRes

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Item> = when (viewType) {
        R.layout.viewholder_profile_footer, R.layout.viewholder_divider -> {
            val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            // Both layouts inflate the same way and differ only in the holder; the divider's
            // holder binds nothing.
            if (viewType == R.layout.viewholder_divider) BaseViewHolder(view) else LegalLinkFooterViewHolder(view)
        }
        else -> ItemViewHolder.create(parent, viewType)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Item>, position: Int) = holder.bind(getItem(position)!!)
}

package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.home.items.Item
import app.tool.control.BaseViewHolder
import app.tool.control.StoreViewHolder
import com.selrimex.toolapp.R
import com.selrimex.toolapp.adapters.viewholders.BitFindeDetailCarouselViewHolder
import com.selrimex.toolapp.adapters.viewholders.BitFinderMaterialsForViewHolder
import com.selrimex.toolapp.adapters.viewholders.LegalLinkFooterViewHolder

/**
 * The bit details' rows: the carousel, the materials for the bit, the stores, the legal footer,
 * and the divider and spacer rows that bind nothing. The row's layout is its view type.
 */
class BitFinderDetailsAdapter : ListAdapter<Item, BaseViewHolder<Item>>(object : DiffUtil.ItemCallback<Item>() {
    override fun areItemsTheSame(oldItem: Item, newItem: Item) = oldItem.javaClass == newItem.javaClass

    override fun areContentsTheSame(oldItem: Item, newItem: Item) = oldItem == newItem
}) {
    override fun getItemViewType(position: Int) = getItem(position).layoutRes

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Item> {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.viewholder_bit_finder_detail_carousel -> BitFindeDetailCarouselViewHolder(view)
            R.layout.viewholder_bit_finder_materials_for -> BitFinderMaterialsForViewHolder(view)
            R.layout.viewholder_bit_finder_stores -> StoreViewHolder(view)
            R.layout.viewholder_profile_footer -> LegalLinkFooterViewHolder(view)
            else -> BaseViewHolder(view)
        } as BaseViewHolder<Item>
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Item>, position: Int) = holder.bind(getItem(position))
}

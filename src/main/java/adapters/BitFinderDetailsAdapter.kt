/*
 * Supplies LayoutItemAdapter with a holder for each bit details layout. The layout is inflated
 * first and then matched to the holder that binds it. The row order and the diffing come from
 * LayoutItemAdapter and the list submitted to it.
 */
package adapters

import android.view.ViewGroup
import app.tool.control.BaseViewHolder
import app.tool.control.LayoutItemAdapter
import app.tool.control.StoreViewHolder
import com.selrimex.toolapp.R
import com.selrimex.toolapp.adapters.viewholders.BitFinderDetailCarouselViewHolder
import com.selrimex.toolapp.adapters.viewholders.BitFinderMaterialsForViewHolder
import com.selrimex.toolapp.adapters.viewholders.LegalLinkFooterViewHolder

/**
 * The bit details' rows: the carousel, the materials for the bit, the stores, the legal footer,
 * and the divider and spacer rows that bind nothing.
 */
class BitFinderDetailsAdapter : LayoutItemAdapter() {
    override fun holderFor(parent: ViewGroup, layout: Int) = inflate(parent, layout).let { view ->
        when (layout) {
            R.layout.viewholder_bit_finder_detail_carousel -> BitFinderDetailCarouselViewHolder(view)
            R.layout.viewholder_bit_finder_materials_for -> BitFinderMaterialsForViewHolder(view)
            R.layout.viewholder_bit_finder_stores -> StoreViewHolder(view)
            R.layout.viewholder_profile_footer -> LegalLinkFooterViewHolder(view)
            else -> BaseViewHolder(view)
        }
    }
}

package items

import app.home.items.DividerItem
import app.home.items.Item
import app.home.items.LegalLinksFooterLinksItem
import com.selrimex.toolapp.R
import com.selrimex.toolapp.models.LegalLinksFooterSelectedItem

/** The bit details' line between their sections: the shared divider row. */
val HeaderItem: Item get() = DividerItem.Companion

/** Empty room at the end of the bit details, below the legal footer. */
object SpacerItem : Item(R.layout.viewholder_spacer, null)

/** The legal footer row, under the name and named arguments the bit details use. */
fun LegalFooterItem(onlyShowLegal: Boolean, onClick: ((LegalLinksFooterSelectedItem) -> Unit)?) =
    LegalLinksFooterLinksItem(onlyShowLegal, onClick)

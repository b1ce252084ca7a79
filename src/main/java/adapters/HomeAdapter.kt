/*
 * Builds the home list from the saved tools and shows it with ItemViewHolder; each row's view type
 * is its layout resource. submitList rebuilds the whole row list around the tools and redraws
 * everything, so no diffing takes place. The fixed rows capture the fragment's click handlers at
 * the moment they are built.
 */
package adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.home.items.Accessory
import app.home.items.HeaderItem
import app.home.items.Item
import app.home.items.TextItem
import app.home.items.ToolItem
import app.tool.control.ItemViewHolder
import com.selrimex.toolapp.R
import com.selrimex.toolapp.models.SelrimexTool
import com.selrimex.toolapp.ui.fragments.home.HomePageFragment

/**
 * The home list: the "My Selrimex" header with the tools menu, a card a saved tool, the connect
 * button, then the accessory guides, each row shown by ItemViewHolder. Clicks go to the fragment's
 * handlers and its menu listener.
 */
class HomeAdapter(private val fragment: HomePageFragment) : RecyclerView.Adapter<ItemViewHolder>() {
    /**
     * Starts with the fixed rows only, so the header, connect button and guides show before any
     * tools arrive.
     */
    private var items: List<Item> = rows(emptyList())

    /** The saved tools, in their order. */
    fun submitList(tools: List<SelrimexTool>?) {
        // A null list counts as no tools. Two saved tools give 1 header + 2 tool cards + 6 fixed
        // rows = 9 rows.
        items = rows(tools.orEmpty())
        notifyDataSetChanged()
    }

    private fun rows(tools: List<SelrimexTool>): List<Item> =
        listOf<Item>(HeaderItem.MySelrimex(R.menu.home_page_tools, fragment)) +
            tools.map { ToolItem(it, fragment.onToolClicked) } +
            listOf(
                TextItem.ConnectTool { fragment.onConnectClicked() },
                HeaderItem.AccessoryGuide.Companion,
                Accessory.RotaryGuide(fragment.onExtraClicked),
                Accessory.MultiCompactSawGuide(fragment.onExtraClicked),
                Accessory.OscillatingGuide(fragment.onExtraClicked),
                Accessory.VersaGuide(fragment.onExtraClicked)
            )

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].layoutRes

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ItemViewHolder.create(parent, viewType)

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) = holder.bind(items[position])
}

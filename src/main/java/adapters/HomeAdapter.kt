package adapters

import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.core.view.isVisible
import app.home.items.Accessory
import app.home.items.HeaderItem
import app.home.items.Item
import app.home.items.TextItem
import app.home.items.ToolItem
import app.tool.control.BaseViewHolder
import coil.load
import com.selrimex.toolapp.R
import com.selrimex.toolapp.models.SelrimexTool
import com.selrimex.toolapp.ui.fragments.home.HomePageFragment

/**
 * The home list: the "My Selrimex" header with the tools menu, a card a saved tool, the connect
 * button, then the accessory guides. Clicks go to the fragment's handlers and its menu listener.
 */
class HomeAdapter(private val fragment: HomePageFragment) : androidx.recyclerview.widget.RecyclerView.Adapter<HomeAdapter.HomeItemHolder>() {
    private var items: List<Item> = rows(emptyList())

    /** The saved tools, in their order. */
    fun submitList(tools: List<SelrimexTool>?) {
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

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        HomeItemHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: HomeItemHolder, position: Int) = holder.bind(items[position])

    class HomeItemHolder(view: View) : BaseViewHolder<Item>(view) {
        override fun bind(item: Item) {
            when (item) {
                is HeaderItem -> {
                    itemView.findViewById<TextView>(R.id.txt_header).setText(item.titleRes)
                    val menuRes = item.menuRes
                    itemView.findViewById<ImageView>(R.id.btn_menu).apply {
                        isVisible = menuRes != null
                        setOnClickListener {
                            PopupMenu(itemView.context, it).apply {
                                gravity = Gravity.END
                                MenuInflater(itemView.context).inflate(menuRes!!, menu)
                                setOnMenuItemClickListener(item.menuItemClickListener)
                            }.show()
                        }
                    }
                }
                is ToolItem -> {
                    itemView.setOnClickListener { item.onClick(item.tool) }
                    itemView.findViewById<TextView>(R.id.txt_title).text = item.tool.name
                    itemView.findViewById<TextView>(R.id.txt_subtitle).text = "Acme 8260 - Serial No. ${item.tool.serialNum}"
                    itemView.findViewById<ImageView>(R.id.image_ble_connection_status).setImageResource(
                        if (item.tool.isConnected) R.drawable.icon_bluetooth_wbackground else R.drawable.icon_nobluetooth_wbackground
                    )
                }
                is TextItem -> itemView.findViewById<TextView>(R.id.txt_title).apply {
                    text = item.text.resolve(itemView.context)
                    setOnClickListener { item.getOnClick()?.invoke() }
                }
                is Accessory -> {
                    itemView.setOnClickListener { item.getOnClick().invoke(item) }
                    itemView.findViewById<TextView>(R.id.txt_title).setText(item.labelRes)
                    itemView.findViewById<ImageView>(R.id.image_extra).load(item.imageUri)
                }
            }
        }
    }
}

/*
 * Binds the many kinds of home-list row through one holder. The view type, derived from the row's
 * layout, selects a branch of bind that casts the item to its class, fills the row's views and
 * attaches click handlers. Clicks go through dispatchOnClick, which wraps the item in a listener
 * chosen by its class and fires it immediately. Images are loaded asynchronously with Coil, from
 * app assets or item URIs, either straight into an ImageView or through a palette target built on
 * this holder.
 */
package app.tool.control

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.core.view.isVisible
import androidx.palette.graphics.Palette
import androidx.palette.graphics.Target
import app.catalog.BitCatalog
import app.home.items.Accessory
import app.home.items.DescriptionItem
import app.home.items.EmptyFooterItem
import app.home.items.FooterItem
import app.home.items.HeaderItem
import app.home.items.Item
import app.home.items.LeadItem
import app.home.items.MaterialSelectionItem
import app.home.items.ProjectItem
import app.home.items.StatusItem
import app.home.items.TextItem
import app.home.items.TitleDetailsItem
import app.home.items.TitleDetailsSwitchItem
import app.home.items.ToolItem
import app.text.bindText
import app.view.setVisible
import coil.imageLoader
import coil.request.ImageRequest
import com.selrimex.toolapp.R

/**
 * viewType must agree with the class of every item later passed to bind; a mismatch fails that
 * branch's cast with a ClassCastException.
 */
class ItemViewHolder(
    view: View,
    val viewType: Int
) : BaseViewHolder<Item>(view) {

    /**
     * Runs on each bind of a possibly recycled holder, so views keep whatever the previous item
     * left in them unless a branch sets them again.
     */
    override fun bind(item: Item) {
        when (viewType) {
            3 -> {
                item as DescriptionItem
                itemView.findViewById<TextView>(R.id.txt_description).bindText(item.text)
            }

            5 -> {
                item as HeaderItem
                itemView.findViewById<AppCompatTextView>(R.id.txt_header).setText(item.titleRes)
                // Copied to a local val so the null check smart-casts it inside the click lambda.
                val menuRes = item.menuRes
                if (menuRes != null) {
                    itemView.findViewById<ImageView>(R.id.btn_menu).isVisible = true
                    itemView.findViewById<ImageView>(R.id.btn_menu).setOnClickListener {
                        // The popup is rebuilt on every tap, anchored to the menu button, and
                        // forwards menu clicks to the header's own listener.
                        PopupMenu(itemView.context, it).apply {
                            gravity = Gravity.END
                            MenuInflater(itemView.context).inflate(menuRes, menu)
                            setOnMenuItemClickListener(item.menuItemClickListener)
                        }.show()
                    }
                } else {
                    // Hides the button again when this holder previously showed a header that had
                    // a menu.
                    itemView.findViewById<ImageView>(R.id.btn_menu).isVisible = false
                }
            }

            6 -> {
                item as LeadItem
                itemView.findViewById<TextView>(R.id.txt_lead)
                    .bindText(item.text)
            }

            9 -> {
                item as TitleDetailsSwitchItem
                itemView.findViewById<TextView>(R.id.txt_title).bindText(null)
                throw NullPointerException()
            }

            10 -> {
                item as TitleDetailsItem
                itemView.findViewById<AppCompatTextView>(R.id.txt_title)
                    .bindText(item.title)
                itemView.findViewById<AppCompatTextView>(R.id.txt_details).apply {
                    bindText(item.details)
                    // maxLines comes from the item, so each details row can cap its own height.
                    maxLines = item.maxLines
                }
                // Local copy for the same smart-cast reason as the header menu.
                val onChangeClicked = item.onChangeClicked
                if (onChangeClicked != null) {
                    itemView.findViewById<AppCompatTextView>(R.id.btn_change).isVisible = true
                    itemView.findViewById<AppCompatTextView>(R.id.btn_change).setOnClickListener {
                        onChangeClicked()
                    }
                } else {
                    // Hidden when there is no callback, so a recycled row does not keep a button
                    // from an earlier item.
                    itemView.findViewById<AppCompatTextView>(R.id.btn_change).isVisible = false
                }
            }

            8 -> {
                item as StatusItem.Reconnect
                // Only the reconnect button gets a listener here, not the row itself.
                itemView.findViewById<Button>(R.id.btn_reconnect).setOnClickListener { dispatchOnClick(item) }
            }

            0 -> {
                item as Accessory
                itemView.setOnClickListener { dispatchOnClick(item) }
                itemView.findViewById<AppCompatTextView>(R.id.txt_title).apply {
                    setText(item.labelRes)
                }
                // The image goes to a PaletteImageTarget built on this holder rather than straight
                // into an ImageView, so that target decides how the row shows the result.
                val request = ImageRequest.Builder(itemView.context).apply {
                    data(item.imageUri)
                    target(PaletteImageTarget(this@ItemViewHolder))
                }.build()
                itemView.context.imageLoader.enqueue(request)
                if (item.badge != null) {
                    itemView.findViewById<TextView>(R.id.txt_subtitle).apply {
                        isVisible = true
                        // The `!!` is needed because the property is read again after the null
                        // check and cannot be smart-cast.
                        setText(item.badge!!)
                    }
                } else {
                    itemView.findViewById<TextView>(R.id.txt_subtitle).isVisible = false
                }
            }

            1 -> {
                item as MaterialSelectionItem

                itemView.findViewById<ImageView>(R.id.image_material).apply {
                    setVisible(item.selectedMaterial != null)
                    if (item.selectedMaterial != null) {
                        val request = ImageRequest.Builder(context).apply {
                            data("file:///android_asset/images/${BitCatalog.resolveLabel(itemView.context, item.selectedMaterial!!.image)}.webp")
                            target(itemView.findViewById<ImageView>(R.id.image_material))
                            crossfade(true)
                            // Light grey shows while loading and stays if the asset cannot be
                            // loaded.
                            placeholder(ColorDrawable(Color.LTGRAY))
                            error(ColorDrawable(Color.LTGRAY))
                        }.build()
                        context.imageLoader.enqueue(request)
                    }
                }
                itemView.findViewById<ImageView>(R.id.image_application).apply {
                    setVisible(item.selectedApplication != null)
                    if (item.selectedApplication != null) {
                        val request = ImageRequest.Builder(context).apply {
                            // The application's name is first turned into a key by
                            // toApplicationKey and then resolved just like the material.
                            data("file:///android_asset/images/${BitCatalog.resolveLabel(itemView.context, BitCatalog.toApplicationKey(item.selectedApplication!!.name))}.webp")
                            target(itemView.findViewById<ImageView>(R.id.image_application))
                            crossfade(true)
                            placeholder(ColorDrawable(Color.LTGRAY))
                            error(ColorDrawable(Color.LTGRAY))
                        }.build()
                        context.imageLoader.enqueue(request)
                    }
                }

                // Find gets its listener only once an application is chosen, and it stays disabled
                // below until a material is chosen too.
                if (item.selectedApplication != null) {
                    itemView.findViewById<Button>(R.id.btn_find).setOnClickListener { dispatchOnClick(item, 1) }
                }
                itemView.findViewById<Button>(R.id.btn_find).isEnabled = item.selectedApplication != null && item.selectedMaterial != null
                // Reset is usable as soon as either choice is made, since there is then something
                // to clear.
                itemView.findViewById<Button>(R.id.btn_reset).isEnabled = item.selectedApplication != null || item.selectedMaterial != null
                // Codes 2 to 5 become action indices 1 to 4, because dispatchOnClick subtracts
                // one, e.g. reset's 2 becomes 1.
                itemView.findViewById<Button>(R.id.btn_reset).setOnClickListener { dispatchOnClick(item, 2) }
                itemView.findViewById<Button>(R.id.btn_all).setOnClickListener { dispatchOnClick(item, 3) }
                itemView.findViewById<FrameLayout>(R.id.holder_view_material_selection).setOnClickListener { dispatchOnClick(item, 4) }
                itemView.findViewById<FrameLayout>(R.id.holder_view_application_selection).setOnClickListener { dispatchOnClick(item, 5) }

                // Each title falls back to its generic string when nothing is chosen; otherwise
                // the chosen name is resolved through the catalog.
                itemView.findViewById<AppCompatTextView>(R.id.txt_title_material)
                    .setText(item.selectedMaterial?.name?.let { BitCatalog.resolveLabel(itemView.context, it) } ?: itemView.context.getString(R.string.title_material))
                itemView.findViewById<AppCompatTextView>(R.id.txt_title_application)
                    .setText(item.selectedApplication?.name?.let { BitCatalog.resolveLabel(itemView.context, it) } ?: itemView.context.getString(R.string.title_application))

                if (item.selectedApplication != null) {
                    // The colour string is parsed with toColorInt, e.g. "#FF0000" gives opaque
                    // red; a string it cannot parse throws IllegalArgumentException.
                    itemView.findViewById<FrameLayout>(R.id.view_title_bg_application).setBackgroundColor(item.selectedApplication!!.color.toColorInt())
                } else {
                    // The default blue is restored when no application is set, so a recycled row
                    // does not keep the previous colour.
                    itemView.findViewById<FrameLayout>(R.id.view_title_bg_application).setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.selrimex_blue))
                }
            }

            7 -> {
                item as ProjectItem
                itemView.setOnClickListener { dispatchOnClick(item) }
                itemView.findViewById<AppCompatTextView>(R.id.txt_title).apply {
                    val key = item.project.projectName
                    // An unknown project name is shown through the label_unknown format string,
                    // with the name as its argument.
                    text = BitCatalog.projectLabelIds[key]?.let(itemView.context::getString) ?: itemView.context.getString(
                        R.string.label_unknown, key);
                    setBackgroundColor(item.project.applicationResults.color.toColorInt())
                }
                // A project with no entry in projectImagePaths gets an empty name in the path; the
                // grey drawables cover both loading and errors.
                val url = "file:///android_asset/images/${BitCatalog.projectImagePaths[item.project.projectName] ?: ""}.webp"
                val request = ImageRequest.Builder(itemView.context).apply {
                    data(url)
                    target(itemView.findViewById<ImageView>(R.id.image_project))
                    crossfade(true)
                    placeholder(ColorDrawable(Color.LTGRAY))
                    error(ColorDrawable(Color.LTGRAY))
                }.build()
                itemView.context.imageLoader.enqueue(request)
            }

            4 -> {
                item as FooterItem
                // The version line is visible only for an EmptyFooterItem; other footers hide it.
                itemView.findViewById<AppCompatTextView>(R.id.txt_version).setVisible(item is EmptyFooterItem)
                itemView.findViewById<AppCompatTextView>(R.id.txt_version).text = "1.0.9"
            }

            2 -> {
                item as TextItem
                itemView.findViewById<TextView>(R.id.txt_title).apply {
                    text = item.text.resolve(itemView.context)
                    // The title view takes the click, not the whole row.
                    setOnClickListener { dispatchOnClick(item) }
                }
            }

            else -> {
                // Catches every viewType not matched above, including 11 from viewTypeOf.
                item as ToolItem
                itemView.setOnClickListener { dispatchOnClick(item) }
                itemView.findViewById<TextView>(R.id.txt_title).text = item.tool.name
                itemView.findViewById<TextView>(R.id.txt_subtitle).text = "Acme 8260 - Serial No. ${item.tool.serialNum}"
                // The icon reflects the tool's connection state at bind time and changes only when
                // the row is bound again.
                itemView.findViewById<ImageView>(R.id.image_ble_connection_status).setImageResource(if (item.tool.isConnected) {
                    R.drawable.icon_bluetooth_wbackground
                } else {
                    R.drawable.icon_nobluetooth_wbackground
                })

                itemView.findViewById<ImageView>(R.id.image_tool).invalidate()
                // Reads the bitmap already set on image_tool, so that drawable must be a
                // BitmapDrawable. Palette runs synchronously on the binding thread and picks the
                // muted swatch.
                val swatch = (itemView.findViewById<ImageView>(R.id.image_tool).drawable as BitmapDrawable).bitmap.let { bitmap ->
                    Palette.Builder(bitmap).generate().getSwatchForTarget(Target.MUTED)
                }

                // With no muted colour the swatch is null, and the title background keeps its
                // previous value.
                if (swatch != null) {
                    itemView.findViewById<LinearLayout>(R.id.view_title_bg).background = ColorDrawable(swatch.rgb)
                }
            }
        }
    }

    /**
     * Hands a click to the item's callback through the click listeners: DispatchClickListener by
     * item type, ItemActionClickListener for the material selection's controls (code 1 find,
     * 2 reset, 3 all, 4 material, 5 application).
     */
    private fun dispatchOnClick(item: Item, code: Int = 0) = when (item) {
        is MaterialSelectionItem -> ItemActionClickListener(item, code - 1)
        is Accessory -> DispatchClickListener(item, 0)
        is TextItem -> DispatchClickListener(item, 1)
        is ProjectItem -> DispatchClickListener(item, 2)
        is StatusItem.Reconnect -> DispatchClickListener(item, 3)
        else -> DispatchClickListener(item, 6)
    }.onClick(itemView)

    /**
     * create takes its viewType from this same mapping, so a holder's view type always matches the
     * layout it inflated.
     */
    companion object {
        /**
         * The branch of bind that shows a row of [layoutRes] (its item's layoutRes), which an
         * adapter hands in as viewType; a tool card's layout takes the last branch.
         */
        fun viewTypeOf(layoutRes: Int) = when (layoutRes) {
            R.layout.viewholder_accessory -> 0
            R.layout.viewholder_bit_finder_selector -> 1
            // Both button layouts bind a TextItem, so they share one branch.
            R.layout.viewholder_button, R.layout.viewholder_secondary_button -> 2
            R.layout.viewholder_description -> 3
            R.layout.viewholder_footer -> 4
            R.layout.viewholder_header -> 5
            R.layout.viewholder_lead -> 6
            R.layout.viewholder_project -> 7
            R.layout.viewholder_reconnect -> 8
            R.layout.viewholder_title_details -> 10
            else -> 11
        }

        /** A holder for a row of [layoutRes], inflated into [parent]. */
        fun create(parent: ViewGroup, layoutRes: Int) =
            ItemViewHolder(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false), viewTypeOf(layoutRes))
    }
}

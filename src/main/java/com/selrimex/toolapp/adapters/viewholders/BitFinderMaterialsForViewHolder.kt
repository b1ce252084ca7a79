package com.selrimex.toolapp.adapters.viewholders

import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import app.tool.control.BaseViewHolder
import app.catalog.BitCatalog
import com.selrimex.toolapp.R
import com.selrimex.toolapp.models.material.Material
import coil.imageLoader
import coil.request.ImageRequest
import app.home.items.BitFinderMaterialsFor
import app.home.items.Item
import java.text.NumberFormat
import java.util.Locale
import app.view.setVisible

class BitFinderMaterialsForViewHolder(view: View) : BaseViewHolder<Item>(view) {
    /**
     * Locale.ROOT keeps RPM grouping the same on every device; updateSelection then swaps commas
     * for spaces, e.g. 35000 -> "35,000" -> "35 000".
     */
    private val numberFormat: NumberFormat by lazy { NumberFormat.getInstance(Locale.ROOT) }
    private lateinit var heldMaterials: List<View>
    lateinit var materials: List<Material>
    /**
     * Index into both heldMaterials and materials, so it must stay below their size; bind resets it
     * when the holder gets other materials.
     */
    @JvmField var selectedIndex: Int = 0
    private lateinit var typeName: String

    override fun bind(item: Item) {
        item as BitFinderMaterialsFor

        val context = itemView.context

        val toolAccessories = item.selectedAccessory
        typeName = toolAccessories?.name ?: ""

        itemView.findViewById<AppCompatTextView>(R.id.txt_lead).text =
            context.getString(R.string.title_materials_for, BitCatalog.resolveLabel(context, typeName))

        if (::materials.isInitialized && materials != item.materials) selectedIndex = 0
        materials = item.materials

        val images = item.materials.map {
            "file:///android_asset/images/${BitCatalog.resolveLabel(context, it.image)}.webp"
        }

        // One box per material, in the same order, so box ix always describes materials[ix].
        // Inflated unattached and added to the holder, in place of the boxes of its last bind, below.
        heldMaterials = images.mapIndexed { ix, url ->

            val view = LayoutInflater.from(context).inflate(
                R.layout.viewstub_material_box,
                itemView.findViewById<LinearLayout>(R.id.view_material_holder),
                false
            )

            val imageView = view.findViewById<ImageView>(R.id.img)

            val loader = imageView.context.imageLoader
            val request = ImageRequest.Builder(imageView.context)
                .data(url)
                .target(imageView)
                .build()
            loader.enqueue(request)

            // Tapping the box that is already selected does nothing, so the large image and texts
            // are not reloaded.
            view.setOnClickListener { if (selectedIndex != ix) {
                    selectedIndex = ix
                    updateSelection()
                }
            }

            view
        }

        itemView.findViewById<LinearLayout>(R.id.view_material_holder).removeAllViews()
        heldMaterials.forEach { itemView.findViewById<LinearLayout>(R.id.view_material_holder).addView(it) }
        // Draws the initial selection once all boxes exist.
        updateSelection()
    }

    /**
     * Shows the border only on the selected box and fills the shared detail views from that
     * material. Other boxes only get their border hidden.
     */
    fun updateSelection() {
        heldMaterials.forEachIndexed { boxIx, view ->
            val border = view.findViewById<FrameLayout>(R.id.view_border)
            border.setVisible(boxIx == selectedIndex)

            if (boxIx == selectedIndex) {
                val context = itemView.context
                val url = "file:///android_asset/images/${BitCatalog.resolveLabel(context, materials[boxIx].image)}.webp"

                val imageView = itemView.findViewById<ImageView>(R.id.image)

                val loader = imageView.context.imageLoader
                val request = ImageRequest.Builder(imageView.context)
                    .data(url)
                    .target(imageView)
                    .build()
                loader.enqueue(request)

                itemView.findViewById<AppCompatTextView>(R.id.txt_title).text =
                    BitCatalog.resolveLabel(
                        itemView.context,
                        materials[boxIx].name
                    )

                // Older platforms get a fixed text size instead of auto-sizing
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    TextViewCompat.setAutoSizeTextTypeWithDefaults(
                        itemView.findViewById<AppCompatTextView>(R.id.txt_material_description),
                        TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE
                    )
                    itemView.findViewById<AppCompatTextView>(R.id.txt_material_description).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                }
                itemView.findViewById<AppCompatTextView>(R.id.txt_material_description).text = BitCatalog.resolveLabel(
                    itemView.context,
                    materials[boxIx].description
                )

                // Takes the first type, across all categories, whose name equals the chosen
                // accessory's name. If none matches, or it has no RPM range, the RPM text is left as
                // it was.
                val type = materials[boxIx].categories
                    .flatMap { it.types }
                    .firstOrNull { it.name == typeName }

                if (type?.rpm != null) {
                    val low = numberFormat.format(type.rpm?.low).replace(",", " ")
                    val high = numberFormat.format(type.rpm?.high).replace(",", " ")
                    itemView.findViewById<AppCompatTextView>(R.id.txt_speed_rpm).text =
                        itemView.context.getString(R.string.label_rpm_format, low, high)
                }
            }
        }
    }
}

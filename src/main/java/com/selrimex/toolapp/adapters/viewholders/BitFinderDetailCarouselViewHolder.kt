/*
 * Binds the bit-finder detail row: resolves an asset image for the selected accessory and fills
 * the lead text from the catalog's description ids.
 */
package com.selrimex.toolapp.adapters.viewholders

import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import app.catalog.BitCatalog
import app.tool.control.BaseViewHolder
import app.view.onNextLayoutChange
import app.home.items.BitFinderDetailsCarousel
import coil.imageLoader
import coil.load
import com.selrimex.toolapp.R

/**
 * Only bind is overridden; the holder keeps no state between binds.
 */
class BitFinderDetailCarouselViewHolder(view: View) : BaseViewHolder<BitFinderDetailsCarousel>(view) {

    override fun bind(item: BitFinderDetailsCarousel) {
        val context = itemView.context

        // imageNames maps an accessory name to its asset name; names without an entry are used
        // as-is.
        val imageName = item.selectedAccessory?.name
        val imageSource =
            "file:///android_asset/images/${BitCatalog.imagePaths[imageName] ?: imageName}.webp"
        val scrollView = itemView.findViewById<HorizontalScrollView>(R.id.scrollview)

        // Load the image once the scroll view has been laid out
        scrollView.onNextLayoutChange {
            // Coil ties the request to this ImageView, so a later bind's load replaces this one.
            itemView.findViewById<ImageView>(R.id.img_overlay).load(imageSource, context.imageLoader)
        }

        // Read again here rather than reusing imageName; both come from the same accessory name.
        val key = item.selectedAccessory?.name
        // Without a description entry the text falls back to label_unknown, formatted with the raw
        // key.
        itemView.findViewById<AppCompatTextView>(R.id.txt_lead).text =
            BitCatalog.materialDescriptionIds[key]?.let { context.getString(it) }
                ?: context.getString(R.string.label_unknown, key)


    }
}

/** The carousel holder under the name the deferred image load and its callback use. */
typealias MaterialCarouselViewHolder = BitFinderDetailCarouselViewHolder

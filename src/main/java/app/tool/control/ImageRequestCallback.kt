/*
 * Shows an image loaded by Coil inside a horizontally scrolling carousel row. The result is
 * rescaled to the scroll view's height and anchored at the start when it is wider than the view,
 * so the overflow can be scrolled; otherwise it is centred.
 */
package app.tool.control

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import coil.target.Target
import com.selrimex.toolapp.R
import com.selrimex.toolapp.adapters.viewholders.MaterialCarouselViewHolder

class ImageRequestCallback(
    val holder: MaterialCarouselViewHolder,
    val context: Context
) : Target {

    /**
     * Loading and failure leave the image view untouched, so it keeps whatever it showed before.
     */
    override fun onStart(placeholder: Drawable?) {
    }

    override fun onSuccess(result: Drawable) {
        val originResultRatio = result.intrinsicWidth.toFloat() / result.intrinsicHeight.toFloat()

        val targetView = holder.itemView.findViewById<HorizontalScrollView>(R.id.scrollview)
        val parentDisplayRatio = targetView.measuredWidth.toFloat() / targetView.measuredHeight.toFloat()
        val height = targetView.measuredHeight

        // Needs a BitmapDrawable result and an already measured scroll view; a height of zero
        // gives zero bitmap dimensions, which createScaledBitmap rejects.
        val bit = (result as BitmapDrawable).bitmap
        val targetV = holder.itemView.findViewById<ImageView>(R.id.img_bit_detail)
        val targetResource = context.resources
        // Width keeps the aspect ratio: a 1000×250 image (ratio 4) in a 600×300 view becomes
        // 1200×300 and, since 4 > 2, is anchored at START.
        val resized = Bitmap.createScaledBitmap(bit, (height * originResultRatio).toInt(), height, true)

        targetV.setImageDrawable(BitmapDrawable(targetResource, resized))

        (targetV.layoutParams as FrameLayout.LayoutParams).let {
            it.gravity = if (originResultRatio > parentDisplayRatio) {
                Gravity.START
            } else {
                Gravity.CENTER
            }
            // Reassigning the params makes the view request a new layout with the new gravity.
            targetV.layoutParams = it
        }

        holder.itemView.findViewById<ImageView>(R.id.img_bit_detail).invalidate()
    }


    override fun onError(error: Drawable?) {
    }
}

/*
 * Builds one oval dot view per pager page in the container and registers itself with the pager. It
 * then recolours every dot on each page change.
 */
package navigation

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.selrimex.toolapp.R
import util.convertDpToPixel

/** A dot a page in the container, the current page's dot in the brand colour. */
class PagerDotsIndicator(pager: ViewPager2, private val container: LinearLayout) : ViewPager2.OnPageChangeCallback() {
    init {
        val size = convertDpToPixel(8, container.context)
        // Clears the container first, so building a second indicator on the same container does
        // not leave duplicate dots.
        container.removeAllViews()
        // The dot count is fixed at construction: pages added later get no dot, and a pager
        // without an adapter gets none.
        repeat(pager.adapter?.itemCount ?: 0) {
            container.addView(View(container.context).apply {
                // Half the dot size on each side leaves a full dot size between neighbours; for
                // example, 8 dp dots sit 8 dp apart.
                layoutParams = LinearLayout.LayoutParams(size, size).apply { marginStart = size / 2; marginEnd = size / 2 }
                background = GradientDrawable().apply { shape = GradientDrawable.OVAL }
            })
        }
        onPageSelected(pager.currentItem)
        pager.registerOnPageChangeCallback(this)
    }

    override fun onPageSelected(position: Int) {
        // Every child is expected to be a dot built above; any other view in the container would
        // fail the GradientDrawable cast.
        for (i in 0 until container.childCount) {
            val color = if (i == position) R.color.selrimex_blue else R.color.light_grey
            (container.getChildAt(i).background as GradientDrawable).setColor(ContextCompat.getColor(container.context, color))
        }
    }
}

// Stand-in for net.cachapa's ExpandableLayout (expandablelayout library; not served by any
// registry): a frame whose height follows an expansion fraction from 0 (collapsed, the start)
// to 1 (expanded), moved at once or animated.
package net.cachapa.expandablelayout

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.ui.expand.ExpandableLayoutUpdater

class ExpandableLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var animator: ValueAnimator? = null
    private var expansion = 0f

    /**
     * True only once the expansion reaches 1, so it stays false while expanding, unlike the
     * library, which already counts an expanding layout as expanded.
     */
    val isExpanded get() = expansion == 1f

    fun setExpanded(expand: Boolean, animate: Boolean) {
        val target = if (expand) 1f else 0f
        animator?.cancel()
        if (!animate) return setExpansion(target)
        animator = ValueAnimator.ofFloat(expansion, target).setDuration(300).apply {
            addUpdateListener(ExpandableLayoutUpdater(this@ExpandableLayout))
            start()
        }
    }

    fun setExpansion(expansion: Float) {
        this.expansion = expansion
        visibility = if (expansion == 0f) GONE else VISIBLE
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measuredWidth, Math.round(measuredHeight * expansion))
    }

    init {
        visibility = GONE
    }
}

/*
 * Draws a battery icon that scales with the view's measured size: a stroked rounded outline, a
 * filled tip on the right and, when a percentage is set, a filled bar whose length follows it. The
 * colour is grey when there is no data, the danger colour below 10 and blue otherwise.
 */
package com.selrimex.toolapp.ui.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.selrimex.toolapp.R
import androidx.core.content.ContextCompat
import util.dpToPx

class BatteryDetailView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    /**
     * The lazy paints read measuredHeight on first use, which happens in onDraw after measuring,
     * so the stroke width stays fixed at that size afterwards.
     */
    val bluePaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.selrimex_blue)
            strokeWidth = measuredHeight * 0.07f
        }
    }

    val dangerPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.danger)
            strokeWidth = measuredHeight * 0.07f
        }
    }

    val noDataPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.grey)
            strokeWidth = measuredHeight * 0.07f
        }
    }

    // used to convert dp values where we can directly access 'context'
    val dp2 by lazy { dpToPx(context, 2) }
    val dp4 by lazy { dp2 * 2 }
    val dp8 by lazy { dp2 * 4 }
    /**
     * dp10 is a Float because of the 5f factor, unlike the other dp values.
     */
    val dp10 by lazy { dp2 * 5f }

    var percentage: Int? = null
        set(value) {
            // Values are clamped, so 150 becomes 100 and -5 becomes 0, while null means no data
            // and draws the grey empty outline.
            field = value?.coerceIn(0, 100)
            invalidate()
            requestLayout()
        }

    override fun onDraw(canvas: Canvas?) {
        // Every size is a multiple of 3.5% of the height, so a 100 px tall view uses 3.5 px.
        val markerWidth = measuredHeight * 0.035f
        // A local copy lets the null checks below smart-cast the mutable property.
        val percentage = percentage
        val p = when {
            percentage == null -> noDataPaint
            percentage < 10 -> dangerPaint
            else -> bluePaint
        }.apply {
            // The shared paint is switched to FILL further down, so the stroke style must be reset
            // on each draw.
            style = Paint.Style.STROKE
        }

        // draw outer
        canvas?.drawRoundRect(
            markerWidth,
            markerWidth,
            measuredWidth - markerWidth * 4f,
            measuredHeight - markerWidth.toFloat(),
            markerWidth * 4f,
            markerWidth * 4f,
            p
        )
        p.style = Paint.Style.FILL

        // draw tip on the right
        canvas?.drawRoundRect(
            measuredWidth - markerWidth * 4f,
            measuredHeight * 0.25f,
            measuredWidth.toFloat(),
            measuredHeight * 0.75f,
            markerWidth * 2f,
            markerWidth * 2f,
            p
        )

        // draw percentage inside
        if (percentage != null) {
            // For a 200 by 100 view the marker is 3.5, so maxWidth is 154.5 and 50% ends the bar
            // at 77.25 + 17.5 = 94.75. At 100% the bar ends at 172, four markers inside the
            // outline's right edge at 186.
            val maxWidth = measuredWidth - markerWidth * 13f

            canvas?.drawRoundRect(
                markerWidth * 5f,
                markerWidth * 5f,
                maxWidth * percentage / 100f + markerWidth * 5f,
                measuredHeight - markerWidth * 5f,
                markerWidth,
                markerWidth,
                p
            )
        }
        super.onDraw(canvas)
    }
}

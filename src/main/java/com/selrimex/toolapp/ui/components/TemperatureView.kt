/*
 * Draws a semicircular temperature gauge with green, amber and red arcs and a needle, where one
 * degree of temperature is one degree of arc over 0..180. The view is measured half as tall as it
 * is wide, so the top half of a full-height oval fills it. The temp setter clamps the value and
 * triggers a redraw. animateTemp runs a ValueAnimator whose TempEvaluator writes into temp on
 * every frame, so the animation works through that setter. A null temp greys out the arcs and
 * shows a plain dot in place of the needle.
 */
package com.selrimex.toolapp.ui.components

import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import com.selrimex.toolapp.R
import util.DisplayDensity
import kotlin.math.cos
import kotlin.math.sin

class TemperatureView(context: Context, attrs: AttributeSet): View(context, attrs) {

    var temp: Int? = null
        set(value) {
            // Clamps to the gauge's angular range, so 200 becomes 180 and -5 becomes 0.
            field = value?.coerceIn(0, 180)
            invalidate()
            requestLayout()
        }

    private var targetTemp: Int? = null
    var tempAni: ValueAnimator? = null
    private val interpolator = AccelerateDecelerateInterpolator()
    fun animateTemp(newTemp: Int?) {
        // Repeating the current target is ignored, so an animation already running toward it is
        // not restarted.
        if (newTemp == targetTemp) return
        targetTemp = newTemp
        if (tempAni?.isStarted == true) {
            tempAni?.cancel()
        }
        if (newTemp != null) {
            // The animation starts from the currently shown value, or from 0 if nothing is shown,
            // and waits 250 ms before running for 250 ms.
            tempAni = ValueAnimator.ofObject(TempEvaluator(this), temp ?: DEFAULT_VALUE, newTemp).setDuration(250)
            tempAni?.interpolator = interpolator
            tempAni?.startDelay = 250
            tempAni?.start()
        } else {
            // A null target clears the gauge immediately; any running animation was already
            // cancelled above, so it cannot write a value afterwards.
            temp = null
        }
    }

    val okPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
        }
    }

    val warningPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
        }
    }

    val dangerPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
        }
    }

    val greyPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.grey)
            style = Paint.Style.FILL
        }
    }

    private val dp2 by lazy {
        // the display density is looked up once and then cached
        if (DisplayDensity.density == 0f) {
            // A stored density of 0 is treated as not yet known; for example, a density of 3 gives
            // dp2 = 6 px.
            DisplayDensity.density = context.resources.displayMetrics.density
        }
        2.toFloat() * DisplayDensity.density
    }
    private val dp4 by lazy {dp2 * 2}
    private val dp8 by lazy {dp2 * 4}
    private val dp10 by lazy {dp2 * 5f}
    private val dp16 by lazy {dp2 * 8f}
    private val dp18 by lazy {dp2 * 9f}
    private val dp36 by lazy {dp2 * 18f}

    // the arc containing the current temperature is drawn thicker
    fun getArcStrokeWidth(startTemp: Int, endTemp: Int): Float {
        // Both bounds are inclusive, and a null temp becomes -1, which is in no range. For a width
        // of 300, the arc holding the value is 37.5 px thick and the others are 20 px.
        return (if (IntRange(startTemp, endTemp).contains(temp ?: -1)) {
            measuredWidth / 8f
        } else {
            measuredWidth / 15f
        })
    }

    override fun onDraw(canvas: Canvas?) {
        val t = temp

        val okArcStrokeWidth = getArcStrokeWidth(0, 55)
        okPaint.strokeWidth = okArcStrokeWidth
        okPaint.color = ContextCompat.getColor(context, if (t == null) R.color.grey else R.color.ok)
        // The oval is twice the view height and inset by half the stroke, so the thick stroke
        // stays inside the view. The start angle 180 is the left edge, and the sweeps of 55, 70
        // and 55 degrees together cover the top half.
        canvas?.drawArc(okArcStrokeWidth / 2, okArcStrokeWidth / 2, measuredWidth - okArcStrokeWidth / 2, (measuredHeight * 2) - (okArcStrokeWidth / 2), 180f, 55f, false, okPaint)

        val warningArcStrokeWidth = getArcStrokeWidth(56, 124)
        warningPaint.strokeWidth = warningArcStrokeWidth
        warningPaint.color = ContextCompat.getColor(context, if (t == null) R.color.grey else R.color.warning)
        canvas?.drawArc(warningArcStrokeWidth / 2, warningArcStrokeWidth / 2, measuredWidth - warningArcStrokeWidth / 2, (measuredHeight * 2) - (warningArcStrokeWidth / 2), 180f + 55f, 70f, false, warningPaint)

        val dangerArcStrokeWidth = getArcStrokeWidth(125, 180)
        dangerPaint.strokeWidth = dangerArcStrokeWidth
        dangerPaint.color = ContextCompat.getColor(context, if (t == null) R.color.grey else R.color.danger)
        canvas?.drawArc(dangerArcStrokeWidth / 2, dangerArcStrokeWidth / 2, measuredWidth - dangerArcStrokeWidth / 2, (measuredHeight * 2) - (dangerArcStrokeWidth / 2), 180f + 125f, 55f, false, dangerPaint)

        // Sets the hub radius; the hub sits at the horizontal middle, one radius above the bottom
        // edge.
        val center = measuredWidth / 30f
        val dotOrigin = (measuredWidth / 2).toFloat() to (measuredHeight - center)
        if (t != null) {
            val triLength = (measuredWidth / 4).toFloat()

            // With the axes swapped in lineTo, the tip is to the left at t=0 (angle 270 degrees),
            // straight up at t=90, and to the right at t=180.
            val polarCoords = (t + 270f) / 180f * Math.PI
            val polarTriPoint = (triLength * cos(polarCoords).toFloat()) to (triLength * sin(polarCoords).toFloat())

            pointerPath.reset()
            // Starts a half circle of the hub at 270+t and sweeps it clockwise 180 degrees,
            // covering the side away from the tip; the closing line to the tip then forms the
            // needle.
            pointerPath.arcTo(dotOrigin.first - center, dotOrigin.second - center, dotOrigin.first + center, dotOrigin.second + center, 270f + t, 180f, true)
            pointerPath.lineTo(dotOrigin.first + polarTriPoint.second, dotOrigin.second - polarTriPoint.first)
            pointerPath.close()
            canvas?.drawPath(pointerPath, greyPaint)
        } else {
            canvas?.drawOval(dotOrigin.first - center, dotOrigin.second - center, dotOrigin.first + center, dotOrigin.second + center, greyPaint)
        }

        super.onDraw(canvas)
    }

    /**
     * Reused across frames and reset before each draw, so onDraw does not allocate a new Path.
     */
    val pointerPath = Path()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measureSize = MeasureSpec.getSize(widthMeasureSpec)
        val measureMode = MeasureSpec.getMode(widthMeasureSpec)
        // The height is always half the width, with the width's mode; for example, a width of 300
        // gives a height of 150.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(measureSize / 2, measureMode))
    }

    private class TempEvaluator(private val tempView: TemperatureView): TypeEvaluator<Int> {
        /**
         * Interpolates linearly and truncates the result; for example, from 20 to 100 at fraction
         * 0.5 it gives 60. It also pushes the value into temp, which is what redraws the gauge
         * during the animation.
         */
        override fun evaluate(fraction: Float, startValue: Int?, endValue: Int?): Int {
            val start = startValue ?: 0
            val end = endValue ?: 0

            val result = start + ((end - start) * fraction)
            tempView.temp = result.toInt()
            return result.toInt()
        }

    }

    companion object {
        /**
         * Starting value for an animation when no temperature is shown yet.
         */
        const val DEFAULT_VALUE = 0
    }
}

/*
 * Draws a five-bar signal-strength indicator whose bars are coloured or faded according to a
 * BLEConnectionStrength value. The constructor reads the `light` styleable attribute, inflates the
 * bar layout and shows MODERATE as the starting state. setStrength looks up each bar through a
 * per-view cache and styles it according to the current light flag. In light mode, active bars use
 * the blue colour and the rest use grey. In dark mode, every bar is white and inactive bars are
 * faded.
 */
package com.selrimex.toolapp.ui.components

import androidx.core.content.ContextCompat
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bosch.ble.models.BLEConnectionStrength
import com.selrimex.toolapp.R

class SignalDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : FrameLayout(context, attrs) {
    /**
     * Maps a view id to its bar view so that findViewById runs once per id; getOrPut treats a
     * stored null as absent, so an id that was not found is searched again on every call.
     */
    private val viewCache: MutableMap<Int, View?> = mutableMapOf()

    private var light = false

    /**
     * The `light` flag must be read before the setStrength call at the end of this block, because
     * that call picks its colouring scheme from it.
     */
    init {
        context.theme.obtainStyledAttributes(
            attrs, R.styleable.SignalDetailView, 0, 0
        ).apply {
            try {
                // It defaults to dark mode when the attribute is absent.
                light = getBoolean(R.styleable.SignalDetailView_light, false)
            } finally {
                // The TypedArray is recycled in finally, so it is released even if reading the
                // attribute throws.
                recycle()
            }
        }

        LayoutInflater.from(context).let {
            // The layout is inflated with attachToRoot false and then added explicitly, so its
            // root gets layout params generated for this FrameLayout.
            addView(
                it.inflate(
                    R.layout.viewstub_signal_bars,
                    this,
                    false
                )
            )
        }

        // Gives the bars a defined look before any caller supplies a real strength.
        setStrength(BLEConnectionStrength.MODERATE)
    }

    fun getCachedView(id: Int): View? {
        return viewCache.getOrPut(id) { findViewById(id) }
    }

    /**
     * Each bar has its own threshold: bar 0 needs EXCELLENT, bar 1 STRONG, bar 2 MODERATE, bar 3
     * WEAK and bar 4 POOR. A bar is active when strength compares >= its threshold, so the type's
     * ordering decides which bars light. A null strength leaves every bar inactive.
     */
    fun setStrength(strength: BLEConnectionStrength?) {
        if (light) {
            val darkGrey = ContextCompat.getColor(context, R.color.grey)
            val activeColor = ContextCompat.getColor(context, R.color.selrimex_blue)

            // Alpha is reset to 1 because dark mode may have left some bars at 0.2; without this,
            // bars would stay faded after switching to light mode.
            getCachedView(R.id.view_signal_0)!!.apply { alpha = 1f }
            getCachedView(R.id.view_signal_1)!!.apply { alpha = 1f }
            getCachedView(R.id.view_signal_2)!!.apply { alpha = 1f }
            getCachedView(R.id.view_signal_3)!!.apply { alpha = 1f }
            getCachedView(R.id.view_signal_4)!!.apply { alpha = 1f }

            getCachedView(R.id.view_signal_0)!!
                .setBackgroundColor(if (strength != null && strength >= BLEConnectionStrength.EXCELLENT) activeColor else darkGrey)
            getCachedView(R.id.view_signal_1)!!
                .setBackgroundColor(if (strength != null && strength >= BLEConnectionStrength.STRONG) activeColor else darkGrey)
            getCachedView(R.id.view_signal_2)!!
                .setBackgroundColor(if (strength != null && strength >= BLEConnectionStrength.MODERATE) activeColor else darkGrey)
            getCachedView(R.id.view_signal_3)!!
                .setBackgroundColor(if (strength != null && strength >= BLEConnectionStrength.WEAK) activeColor else darkGrey)
            getCachedView(R.id.view_signal_4)!!
                .setBackgroundColor(if (strength != null && strength >= BLEConnectionStrength.POOR) activeColor else darkGrey)
        } else {
            // In dark mode the colour is constant and only alpha shows the level: 1 for active
            // bars and 0.2 for inactive ones.
            getCachedView(R.id.view_signal_0)!!.setBackgroundColor(Color.WHITE)
            getCachedView(R.id.view_signal_1)!!.setBackgroundColor(Color.WHITE)
            getCachedView(R.id.view_signal_2)!!.setBackgroundColor(Color.WHITE)
            getCachedView(R.id.view_signal_3)!!.setBackgroundColor(Color.WHITE)
            getCachedView(R.id.view_signal_4)!!.setBackgroundColor(Color.WHITE)

            getCachedView(R.id.view_signal_0)!!.apply {
                alpha =
                    if (strength != null && strength >= BLEConnectionStrength.EXCELLENT) 1f else 0.2f
            }
            getCachedView(R.id.view_signal_1)!!.apply {
                alpha =
                    if (strength != null && strength >= BLEConnectionStrength.STRONG) 1f else 0.2f
            }
            getCachedView(R.id.view_signal_2)!!.apply {
                alpha =
                    if (strength != null && strength >= BLEConnectionStrength.MODERATE) 1f else 0.2f
            }
            getCachedView(R.id.view_signal_3)!!.apply {
                alpha =
                    if (strength != null && strength >= BLEConnectionStrength.WEAK) 1f else 0.2f
            }
            getCachedView(R.id.view_signal_4)!!.apply {
                alpha =
                    if (strength != null && strength >= BLEConnectionStrength.POOR) 1f else 0.2f
            }
        }
    }

    /**
     * Only stores the flag, so the bars change to the new scheme on the next setStrength call.
     */
    fun setLight(light: Boolean) {
        this.light = light
    }
}

/*
 * Measures a TemperatureView and drives its animation by idling the Robolectric main looper, then
 * checks the current temperature and the stroke width that each range's arc is drawn with.
 */
package com.selrimex.toolapp.ui.components

import android.app.Application
import android.os.Looper
import android.view.View.MeasureSpec
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The temperature gauge: ok 0–55, warning 56–124, danger 125–180; the range holding the temperature is drawn thick. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TemperatureViewTest {
    @Test
    fun animatesToTheTemperatureAndThickensItsRange() {
        val view = TemperatureView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build())
        // Exactly 300 pixels wide with the height left open gives a measured height of 150, half
        // the width.
        view.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        assertEquals(150, view.measuredHeight)
        assertEquals(20f, view.getArcStrokeWidth(0, 55)) // no temperature: every range thin

        view.animateTemp(90) // what a tool's middle temperature step shows
        // Idling a second of the main looper's clock lets the animation to 90 run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(90, view.temp)
        // 90 lies in the warning range 56–124, so that arc is drawn at 37.5 while the ok arc stays
        // at 20.
        assertEquals(37.5f, view.getArcStrokeWidth(56, 124))
        assertEquals(20f, view.getArcStrokeWidth(0, 55))

        // A value of 200 is clamped to 180, the top of the danger range, and that arc becomes the
        // thick one.
        view.temp = 200
        assertEquals(180, view.temp)
        assertEquals(37.5f, view.getArcStrokeWidth(125, 180))
    }
}

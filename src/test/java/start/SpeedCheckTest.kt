/*
 * A paired tool's details are opened from home and the speed check wizard is started from the
 * speed row. The wizard has three pages: material, application and accessory. On each page the
 * test waits for the title and tile, checks the progress bar and that Next stays disabled until a
 * tile is picked, then moves on. Back on the details, the speed row must show the recommended
 * range, enable only its presets, offer a reset and name the accessory. speedRow returns null
 * until the details list and its fifth row are bound, so it is safe to poll inside runUntil.
 */
package start

import adapters.ToolDetailsAdapter
import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selrimex.toolapp.R
import com.selrimex.toolapp.ui.activities.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.HomeSteps.find
import start.HomeSteps.settle
import start.HomeSteps.tapToolCard
import start.HomeSteps.waitUntil

/** The speed check wizard: material, application, accessory, and the recommended speed range it keeps. */
@RunWith(AppStartRunner::class)
class SpeedCheckTest {
    @After
    fun close() = AppHost.close()

    /** The speed row of the tool details (the list's fifth row), once it is bound. */
    private fun speedRow(screen: Activity): View? {
        // Looks the list up by its adapter type, so a RecyclerView from another screen is never
        // taken.
        val list = find(screen.window.decorView, RecyclerView::class.java) { it.adapter is ToolDetailsAdapter } ?: return null
        // Scrolling first gives position 4 a view holder; without it, an off-screen row would stay
        // null.
        list.scrollToPosition(4)
        return list.findViewHolderForAdapterPosition(4)?.itemView
    }

    /** J10: the paired tool's details, "Get started" on the speed row, the wizard, and the range back on the details. */
    @Test
    fun wizardFromTheToolDetailsLimitsTheSpeedRowToTheRecommendedRange() {
        AppHost.signInWithConsentUpToDate()
        AppHost.pairTool()
        AppHost.tool.speed = 1
        val home = AppHost.start() as MainActivity
        tapToolCard(home)
        // The user waits until the tool's speed is in (its presets enabled).
        AppHost.runUntil { speedRow(home)?.findViewById<View>(R.id.txt_speed_5k)?.isEnabled == true }
        speedRow(home)!!.findViewById<View>(R.id.btn_get_started).performClick()
        val wizard = AppHost.openStarted()
        val next = wizard.findViewById<Button>(R.id.btn_next)
        // The progress values rise by thirds of 1000, one step per page: 333, 666 and 1000.
        for ((page, tile, progress) in listOf(
            Triple("Material", "Plastics", 333), Triple("Application", "Sanding", 666), Triple("Accessory type", "Sanding bands", 1000)
        )) {
            waitUntil { wizard.findViewById<TextView>(R.id.txt_title).text.toString() == page && find(wizard.window.decorView, TextView::class.java) { it.text.toString() == tile } != null }
            assertEquals(progress, wizard.findViewById<ProgressBar>(R.id.progress).progress)
            assertTrue(!next.isEnabled)
            var row: View = find(wizard.window.decorView, TextView::class.java) { it.text.toString() == tile }!!
            // Climbs from the tile's text view to the list's direct child, which is the item view
            // that handles clicks.
            while ((row.parent as View) !is RecyclerView) row = row.parent as View
            row.performClick()
            settle()
            assertTrue(next.isEnabled)
            next.performClick()
            settle()
        }
        // After the last page, Next reads "See result" and its click has already finished the
        // wizard.
        assertEquals("See result", next.text.toString())
        assertTrue(wizard.isFinishing)
        // Back must return to the very same home instance, not a new one.
        assertTrue(AppHost.back() === home)
        AppHost.runUntil { speedRow(home)?.findViewById<TextView>(R.id.txt_speed_control_sub_desc)?.text?.toString() == "Recommended: 5,000 – 10,000 RPM" &&
            speedRow(home)!!.findViewById<View>(R.id.txt_speed_5k).isEnabled }
        AppHost.show(home, "speed_check")
        val row = speedRow(home)!!
        // Only the 5k and 10k presets are enabled, the two inside the recommended 5,000–10,000
        // range.
        assertEquals(listOf(true, true, false, false, false, false),
            listOf(R.id.txt_speed_5k, R.id.txt_speed_10k, R.id.txt_speed_15k, R.id.txt_speed_20k, R.id.txt_speed_25k, R.id.txt_speed_30k).map { row.findViewById<View>(it).isEnabled })
        assertTrue(row.findViewById<View>(R.id.btn_reset_speed_check).isShown)
        assertEquals("Sanding bands", row.findViewById<TextView>(R.id.txt_accessory).text.toString())
    }
}

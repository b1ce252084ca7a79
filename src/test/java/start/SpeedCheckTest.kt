package start

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.items.SpeedCheck
import com.selrimex.toolapp.R
import com.selrimex.toolapp.models.SpeedCheckType
import com.selrimex.toolapp.repos.MaterialRepo
import com.selrimex.toolapp.ui.activities.speed_check.SpeedCheckActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import start.HomeSteps.find
import start.HomeSteps.settle
import start.HomeSteps.waitUntil

/** The speed check wizard: material, application, accessory, and the recommended speed range it keeps. */
@RunWith(AppStartRunner::class)
class SpeedCheckTest {
    @After
    fun close() = AppHost.close()

    /** J10, started as the tool details' speed control starts it (that screen is not in the build yet). */
    @Test
    fun wizardKeepsTheRecommendedRangeOfTheChosenAccessory() {
        AppHost.signInWithConsentUpToDate()
        val main = AppHost.start()
        SpeedCheckActivity.start(main, SpeedCheckType.SPEED_CHECK)
        val wizard = AppHost.openStarted()
        val next = wizard.findViewById<Button>(R.id.btn_next)
        for ((page, tile, progress) in listOf(
            Triple("Material", "Softwood", 333), Triple("Application", "Carving & engraving", 666), Triple("Accessory type", "Carving bits", 1000)
        )) {
            waitUntil { wizard.findViewById<TextView>(R.id.txt_title).text.toString() == page && find(wizard.window.decorView, TextView::class.java) { it.text.toString() == tile } != null }
            assertEquals(progress, wizard.findViewById<ProgressBar>(R.id.progress).progress)
            assertTrue(!next.isEnabled)
            var row: View = find(wizard.window.decorView, TextView::class.java) { it.text.toString() == tile }!!
            while ((row.parent as View) !is RecyclerView) row = row.parent as View
            row.performClick()
            settle()
            assertTrue(next.isEnabled)
            if (page == "Accessory type") AppHost.show(wizard, "speed_check")
            next.performClick()
            settle()
        }
        assertTrue(wizard.isFinishing)
        val range = GlobalContext.get().get<MaterialRepo>().state as SpeedCheck.SpeedCheckSelection
        assertEquals(listOf("MAT_NAME_SOFT_WOOD", "CARVING_ENGRAVING", "CARVING_BITS", 25000, 30000),
            listOf(range.material.title, range.application.title, range.type.title, range.minSpeed, range.maxSpeed))
    }
}

/*
 * Drives the bit finder tab and its wizard by taps on the main screen of a signed-in, consented
 * user. openBitFinderTab prepares sign-in and country before start, switches tabs and waits for
 * the list. The wizard is the activity the tab starts, taken with AppHost.openStarted. Rows are
 * found by their shown text and clicked at the list's direct child, and every wait uses
 * HomeSteps.waitUntil, so a view counts only once it is laid out and shown.
 */
package start

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapters.BitFinderDetailsAdapter
import app.adapters.BitFinderAdapter
import app.home.items.BitFinderStores
import com.selrimex.toolapp.R
import com.selrimex.toolapp.repos.CommonSettingsRepo
import com.selrimex.toolapp.ui.activities.main.MainActivity
import com.selrimex.toolapp.ui.activities.speed_check.SpeedCheckActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import start.HomeSteps.find
import start.HomeSteps.settle
import start.HomeSteps.waitUntil

/** The bit finder tab, its wizard and the bit details with where to buy. */
@RunWith(AppStartRunner::class)
class BitFinderTest {
    @After
    fun close() = AppHost.close()

    /**
     * The country is set before start, so the tab reads it on its first load; it decides which
     * stores the details list.
     */
    private fun openBitFinderTab(country: String = "us"): MainActivity {
        AppHost.signInWithConsentUpToDate()
        GlobalContext.get().get<CommonSettingsRepo>().setChosenCountry(country)
        val screen = AppHost.start() as MainActivity
        // Setting selectedItemId acts like a tap on the bottom bar item and goes through its
        // selection listener.
        screen.findViewById<BottomNavigationView>(R.id.bottomBar).selectedItemId = R.id.menu_bit_finder
        waitUntil { find(screen.window.decorView, RecyclerView::class.java) { it.adapter is BitFinderAdapter } != null }
        return screen
    }

    /**
     * Only shown views count, so a text in an off-screen or hidden row gives null.
     */
    private fun shown(screen: Activity, text: String) = find(screen.window.decorView, TextView::class.java) { it.text.toString() == text }

    /** Taps the list row that shows [text]. */
    private fun tapRow(screen: Activity, text: String) {
        waitUntil { shown(screen, text) != null }
        var row: View = shown(screen, text)!!
        // Climbs from the text to the view whose parent is the RecyclerView, which is the row
        // itself and the view that gets clicked.
        while ((row.parent as View) !is RecyclerView) row = row.parent as View
        row.performClick()
        settle()
    }

    /**
     * settle lets the wizard finish laying out its first step before a test looks at it.
     */
    private fun wizard(): SpeedCheckActivity = (AppHost.openStarted() as SpeedCheckActivity).also { settle() }

    /** J11: a material chosen in the wizard shows on the tab, Reset clears it; the CSV's projects are listed. */
    @Test
    fun materialChosenInTheWizardShowsOnTheTab() {
        var screen: Activity = openBitFinderTab()
        val list = HomeSteps.list(screen, BitFinderAdapter::class.java)
        // The selection card, divider, header and description, then the 16 projects of the CSV.
        waitUntil { list.adapter!!.itemCount == 20 }
        // Scrolling binds rows beyond the first screen, and find only sees rows that are laid out
        // and shown.
        list.scrollToPosition(4)
        waitUntil { shown(screen, "Cutting steel pipe") != null }
        // The last project, the strike plate, shows its own label.
        list.scrollToPosition(19)
        waitUntil { shown(screen, "Grinding a strike plate") != null }
        // Back to the top so the selection card at position 0 is attached again before it is found
        // by id.
        list.scrollToPosition(0)
        settle()
        screen.findViewById<View>(R.id.holder_view_material_selection).performClick()
        val wizard = wizard()
        // The wizard opened from the card starts at its material step.
        assertEquals("Material", wizard.findViewById<TextView>(R.id.txt_title).text.toString())
        tapRow(wizard, "Hardwood")
        wizard.findViewById<View>(R.id.btn_next).performClick()
        // With a material chosen, Next ends the wizard.
        assertTrue(wizard.isFinishing)
        // screen is reassigned to what AppHost.back returns, since the tab is read again after the
        // wizard.
        screen = AppHost.back()
        // The tab's material card shows the wizard's choice once the result has arrived.
        waitUntil { screen.findViewById<TextView>(R.id.txt_title_material).text.toString() == "Hardwood" }
        AppHost.show(screen, "bit_finder")
        screen.findViewById<View>(R.id.btn_reset).performClick()
        // Reset puts the card's default label back.
        waitUntil { screen.findViewById<TextView>(R.id.txt_title_material).text.toString() == "Material" }
    }

    /** J12: View all, an accessory, its details (description, materials for, US stores); a store opens its link. */
    @Test
    fun viewAllOpensTheBitDetailsAndAStoreOpensItsLink() {
        val screen = openBitFinderTab()
        // View all opens the same wizard on its accessory list.
        screen.findViewById<View>(R.id.btn_all).performClick()
        val wizard = wizard()
        tapRow(wizard, "Carving bits")
        wizard.findViewById<View>(R.id.btn_next).performClick()
        // The details screen counts as reached once its materials header for the chosen accessory
        // is shown.
        waitUntil { shown(wizard, "Materials for Carving bits") != null }
        assertEquals("Carving bits", wizard.findViewById<TextView>(R.id.txt_title).text.toString())
        assertTrue(shown(wizard, "High-speed steel bits for carving, hollowing and slotting.") != null)
        // Position 4 brings the store section into the laid-out rows. Before that, store_layout is
        // not attached and findViewById gives null, hence the null-tolerant check below.
        wizard.findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(4)
        waitUntil { wizard.findViewById<LinearLayout>(R.id.store_layout)?.isShown == true }
        AppHost.show(wizard, "bit_details")
        // The store buttons sit in the first child of store_layout, and the US list has two of
        // them.
        val stores = wizard.findViewById<LinearLayout>(R.id.store_layout).getChildAt(0) as LinearLayout
        assertEquals(2, stores.childCount)
        // Each store button shows its logo: a missing asset leaves the image unset.
        waitUntil { (0 until stores.childCount).all { (stores.getChildAt(it) as ImageView).drawable != null } }
        stores.getChildAt(1).performClick()
        // Robolectric records activity starts on the application instead of opening them;
        // nextStartedActivity takes the oldest recorded one.
        val link = org.robolectric.Shadows.shadowOf(AppHost.app).nextStartedActivity
        // Comparing one pair checks action and URL together, and a failure shows both.
        assertEquals(Intent.ACTION_VIEW to "https://www.example.com/us/hardwarehub", link.action to link.dataString)
    }

    /** In a list-C country (gb) the details end with the legal footer and show no stores. */
    @Test
    fun listCCountryShowsNoStores() {
        // gb falls in list C, so the stores section is expected to be missing.
        val screen = openBitFinderTab("gb")
        screen.findViewById<View>(R.id.btn_all).performClick()
        val wizard = wizard()
        waitUntil { wizard.findViewById<RecyclerView>(R.id.recycler_view).childCount > 0 }
        // Taps the first accessory, whatever its name, since only the footer and the stores matter
        // here.
        wizard.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).performClick()
        settle()
        wizard.findViewById<View>(R.id.btn_next).performClick()
        // Matches by prefix because the accessory's name is not fixed in this test.
        waitUntil { find(wizard.window.decorView, TextView::class.java) { it.text.startsWith("Materials for") } != null }
        val details = wizard.findViewById<RecyclerView>(R.id.recycler_view)
        // Scrolling to the last position binds the footer.
        details.scrollToPosition(details.adapter!!.itemCount - 1)
        // The terms-of-use button belongs to the footer, so its presence shows that the list ended
        // with it.
        waitUntil { wizard.findViewById<View>(R.id.btn_terms_of_use) != null }
        // Checks the adapter's data, not only what is on screen, so no store item may exist
        // anywhere in the list.
        assertTrue((details.adapter as BitFinderDetailsAdapter).currentList.none { it is BitFinderStores })
    }
}

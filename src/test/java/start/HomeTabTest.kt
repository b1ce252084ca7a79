/*
 * Runs on a tall screen so both saved tools are laid out at once, then walks through the home tab.
 * It checks the order of the tools, the two ways to pairing, removal through the menu and a tap
 * into tool details. Pairing starts are checked through Robolectric's record of started activities
 * rather than by opening them.
 */
package start

import adapters.HomeAdapter
import android.view.View
import com.selrimex.toolapp.R
import com.selrimex.toolapp.ui.activities.main.MainActivity
import com.selrimex.toolapp.ui.activities.pairing.PairingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** J7: the home tab of a user with saved tools, on a tall phone that shows the whole list. */
@RunWith(AppStartRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class HomeTabTest {
    @After
    fun close() = AppHost.close()

    /**
     * Takes the next recorded start and gives its class name, or null if there is none. Each call
     * consumes one record, so each check sees only the starts made since the one before.
     */
    private fun startedScreen() = shadowOf(AppHost.app).nextStartedActivity?.component?.className

    @Test
    fun homeListsTheToolsInOrderAndItsControlsLeadOn() {
        AppHost.signInWithConsentUpToDate()
        HomeSteps.saveTools("Alpha", "Beta")
        val screen = AppHost.start() as MainActivity
        val list = HomeSteps.list(screen, HomeAdapter::class.java)
        // The text from AppHost.describe is polled until the second tool shows.
        HomeSteps.waitUntil { "Beta" in AppHost.describe(screen) }
        val shown = AppHost.describe(screen)
        // indexOf Alpha must lie in 0 until indexOf Beta: Alpha at 10 and Beta at 40 passes. A
        // missing Alpha gives -1 and fails, as does Alpha after Beta, and the text becomes the
        // failure message.
        assertTrue(shown, shown.indexOf("Alpha") in 0 until shown.indexOf("Beta"))

        // Both the connect button and the menu item start pairing, each checked against its own
        // start record.
        HomeSteps.tap(screen, screen.getString(R.string.title_connect_my_tool))
        assertEquals(PairingActivity::class.java.name, startedScreen())
        screen.findViewById<View>(R.id.btn_menu).performClick()
        HomeSteps.pickFromPopup(R.id.menu_connect_new_tool)
        assertEquals(PairingActivity::class.java.name, startedScreen())

        screen.findViewById<View>(R.id.btn_menu).performClick()
        HomeSteps.pickFromPopup(R.id.menu_remove)
        HomeSteps.tap(screen, screen.getString(R.string.label_remove))
        // All three must hold: the repository keeps only Alpha, the list has rows again, and
        // Beta's text has gone from the screen.
        HomeSteps.waitUntil { HomeSteps.savedToolNames() == listOf("Alpha") && list.childCount > 0 && "Beta" !in AppHost.describe(screen) }

        // rowWith only sees rows currently attached to the list.
        HomeSteps.rowWith(list, "Alpha").performClick()
        HomeSteps.settle()
        assertEquals(R.id.toolDetailsFragment, screen.navController.currentDestination?.id)
    }
}

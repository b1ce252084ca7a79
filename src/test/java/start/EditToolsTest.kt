/*
 * Saves three tools, starts the app on home, opens edit tools from the tools menu and checks that
 * both a drag and a delete reach the repository. The rows are driven with synthetic touch events
 * through HomeSteps.drag. Each change is read back from the repository through savedToolNames.
 */
package start

import android.view.View
import com.selrimex.toolapp.R
import com.selrimex.toolapp.ui.activities.main.MainActivity
import com.selrimex.toolapp.ui.fragments.edit_tools.EditToolsAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** J8: the home list's tools menu opens edit tools, where a tool is dragged into another place and one is deleted. */
@RunWith(AppStartRunner::class)
class EditToolsTest {
    @After
    fun close() = AppHost.close()

    @Test
    fun dragSavesTheNewOrderAndDeleteAsksFirst() {
        AppHost.signInWithConsentUpToDate()
        // Saved before start so the home list shows them in this order from its first load.
        HomeSteps.saveTools("Alpha", "Beta", "Gamma")
        val screen = AppHost.start() as MainActivity
        screen.findViewById<View>(R.id.btn_menu).performClick()
        // The menu opens a PopupMenu, and pickFromPopup fires its item listener directly.
        HomeSteps.pickFromPopup(R.id.menu_edit_tools)
        assertEquals(R.id.editToolsFragment, screen.navController.currentDestination?.id)
        val list = HomeSteps.list(screen, EditToolsAdapter::class.java)
        // Waits until all three rows are laid out, which drag needs to find positions.
        HomeSteps.waitUntil { list.childCount == 3 }

        val alpha = list.findViewHolderForAdapterPosition(0)!!.itemView
        // Drags the row by its handle 1.2 row heights down with no sideways move, so it passes the
        // next row; the wait below expects Alpha and Beta swapped.
        HomeSteps.drag(list, alpha.findViewById(R.id.btn_drag), 0f, alpha.height * 1.2f)
        HomeSteps.waitUntil { HomeSteps.savedToolNames() == listOf("Beta", "Alpha", "Gamma") }

        // Position 0 now holds Beta, which this delete targets.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_delete).performClick()
        // Delete asks first, and the dialog's remove label confirms it.
        HomeSteps.tap(screen, screen.getString(R.string.label_remove))
        HomeSteps.waitUntil { HomeSteps.savedToolNames() == listOf("Alpha", "Gamma") }
        // The adapter's count follows the saved list.
        assertEquals(2, list.adapter!!.itemCount)
    }
}

/*
 * A returning user taps a paired tool's card on home and lands on its details. row() re-finds the
 * details list each time and scrolls before reading a position, since holders are rebound as the
 * list updates. The first test follows the status row's battery, then checks the speed row. Send
 * with no preset picked shows the same-speed confirm. After picking 20k, Send shows the confirm
 * until the fake tool has the new speed and then marks that preset selected. The second test
 * renames the tool through the details menu and checks that the repository holds only the new
 * name.
 */
package start

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapters.ToolDetailsAdapter
import com.selrimex.toolapp.R
import com.selrimex.toolapp.repos.SelrimexToolRepo
import com.selrimex.toolapp.ui.activities.main.MainActivity
import com.selrimex.toolapp.ui.activities.pairing.PairingActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J9 and J18: a paired tool's row on home opens its details, filled from what the tool sends; its menu renames it. */
@RunWith(AppStartRunner::class)
class ToolDetailsTest {
    @After
    fun close() = AppHost.close()

    /** A returning user whose paired tool (running at 5,000 RPM) is in range taps its row on home. */
    private fun openDetails(): MainActivity {
        AppHost.signInWithConsentUpToDate()
        AppHost.pairTool()
        AppHost.tool.speed = 1
        val home = AppHost.start() as MainActivity
        HomeSteps.tapToolCard(home)
        return home
    }

    /**
     * The list is looked up afresh on every call, so a rebound list is never held stale.
     */
    private fun list(screen: Activity) = HomeSteps.list(screen, ToolDetailsAdapter::class.java)

    private fun row(screen: Activity, position: Int): View? {
        list(screen).scrollToPosition(position)
        // Null when the position has no bound holder, which is what the runUntil polls rely on.
        return list(screen).findViewHolderForAdapterPosition(position)?.itemView
    }

    @Test
    fun detailsShowTheToolsStatusAndAChosenSpeedIsSentAfterTheConfirm() {
        val screen = openDetails()
        // Row 0 is the status row; 80% is the fake tool's battery before the test changes it.
        AppHost.runUntil { row(screen, 0)?.findViewById<TextView>(R.id.txt_battery_life_percent)?.text?.toString() == "80%" }
        assertEquals(screen.getString(R.string.message_connected), row(screen, 0)!!.findViewById<TextView>(R.id.txt_tool_status).text.toString())

        // A change on the fake tool has to reach the row with no user action.
        AppHost.tool.battery = 55
        AppHost.runUntil { row(screen, 0)?.findViewById<TextView>(R.id.txt_battery_life_percent)?.text?.toString() == "55%" }

        // With no preset picked, Send speed sends the speed the row shows: the tool's own, unchanged.
        AppHost.runUntil { row(screen, 4) != null }
        row(screen, 4)!!.findViewById<View>(R.id.btn_select_speed).performClick()
        // With nothing picked, the title must be the same-speed variant of the confirm.
        AppHost.runUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.txt_title)?.text?.toString() == screen.getString(R.string.title_confirm_speed_same) }
        HomeSteps.tap(screen, screen.getString(android.R.string.ok))

        AppHost.runUntil { row(screen, 4) != null }
        // The row is fetched again after each step because its holder can be rebound.
        row(screen, 4)!!.findViewById<View>(R.id.txt_speed_20k).performClick()
        HomeSteps.settle()
        AppHost.runUntil { row(screen, 4) != null }
        val send = row(screen, 4)!!.findViewById<TextView>(R.id.btn_select_speed)
        // Once a preset is picked, the button reads "send speed".
        assertEquals(screen.getString(R.string.label_send_speed), send.text.toString())
        send.performClick()
        // The confirm is shown while the tool takes the speed, and goes away once it has.
        AppHost.runUntil { AppHost.tool.speed == 4 && ShadowDialog.getLatestDialog()?.isShowing == false }
        // The latest dialog, hidden by now, must have been the ordinary confirm, not the
        // same-speed one.
        assertEquals(screen.getString(R.string.title_confirm_speed),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.txt_title).text.toString())
        AppHost.runUntil { row(screen, 4)?.findViewById<View>(R.id.txt_speed_20k)?.isSelected == true }
    }

    @Test
    fun theMenusChangeNameRenamesTheTool() {
        val screen = openDetails()
        shadowOf(screen).clickMenuItem(R.id.menu_change_tool_name)
        // Rename opens PairingActivity at its tool-name destination; the test waits for that
        // screen to become current.
        AppHost.runUntil { (AppHost.screen as? PairingActivity)?.navController?.currentDestination?.id == R.id.toolNameFragment }
        val naming = AppHost.screen as PairingActivity
        assertEquals(naming.getString(R.string.label_change_tool_name), naming.findViewById<TextView>(R.id.txt_title).text.toString())
        naming.findViewById<EditText>(R.id.edit_txt_tool_name).setText("Bench grinder")
        naming.findViewById<View>(R.id.btn_done).performClick()
        AppHost.runUntil { naming.isFinishing }
        val saved = runBlocking { GlobalContext.get().get<SelrimexToolRepo>().getAllToolsOnce() }
        // The single paired tool is renamed in place; no second entry is added.
        assertEquals(listOf("Bench grinder"), saved.map { it.name })
    }
}

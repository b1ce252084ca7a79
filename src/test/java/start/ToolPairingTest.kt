/*
 * Drives the pairing flow through the real screens: each test signs in with consent up to date,
 * grants the Bluetooth permissions, starts home and taps the connect entry, then works on the
 * PairingActivity once its list shows a first row. AppHost.tool is set up before a test to shape
 * what the tool does, and read afterwards to check what it accepted. The last test carries on
 * through the confirmation and success texts and starts the success clip by hand. It then types a
 * name and reads the saved tools back from the SelrimexToolRepo in Koin's global context.
 * AppHost.close runs after every test.
 */
package start

import android.Manifest
import android.app.Activity
import android.media.MediaPlayer
import android.widget.EditText
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.selrimex.toolapp.R
import com.selrimex.toolapp.ui.activities.pairing.PairingActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.selrimex.toolapp.repos.SelrimexToolRepo

/** J16, J17, J18: home's "Connect my tool" scans for the tool in range, pairs it and names it. */
@RunWith(AppStartRunner::class)
class ToolPairingTest {
    /**
     * JUnit runs this after every test, whether it passed or failed.
     */
    @After
    fun close() = AppHost.close()

    /** A returning user with Bluetooth's permissions, on home, taps "Connect my tool". */
    private fun connect(): Activity {
        AppHost.signInWithConsentUpToDate()
        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are Android's runtime permissions for scanning and
        // connecting. Both are granted before the home screen starts.
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val home = AppHost.start()
        HomeSteps.tap(home, home.getString(R.string.title_connect_my_tool))
        // The as? cast and the ?. chain give null while another activity is on screen or the list
        // is still empty, so the condition stays false instead of throwing until a first row
        // exists.
        return AppHost.runUntil { (AppHost.screen as? PairingActivity)?.findViewById<RecyclerView>(R.id.recycler_view)?.findViewHolderForAdapterPosition(0) != null }
    }

    /**
     * Gives null when the view is not in the current layout, which lets the waits below tell when
     * a part of the screen has appeared.
     */
    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id)?.text?.toString()

    @Test
    fun scanShowsTheToolInRangeAndATapStartsPairing() {
        val screen = connect()
        val row = screen.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(0)!!.itemView as TextView
        // The row shows the advertised name; 8260 is FakeTool's default name.
        assertEquals("8260", row.text.toString())
        row.performClick()
        // The tap's navigation is not checked until the pairing title view exists.
        AppHost.runUntil { text(screen, R.id.txt_pairing_title) != null }
        assertEquals(R.id.pairingFragment, (screen as PairingActivity).navController.currentDestination?.id)
    }

    @Test
    fun aToolThatAnotherAppHoldsShowsTheSecondAppDialog() {
        // Set before the scan, so the advertisements carry the held flag from the first result on.
        AppHost.tool.appConnected = true
        val screen = connect()
        screen.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        HomeSteps.settle()
        assertEquals(screen.getString(R.string.title_unable_to_connect_paired),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.txt_title).text.toString())
        // The flow stays on the scanning destination, with the dialog shown over the list.
        assertEquals(R.id.scanningFragment, (screen as PairingActivity).navController.currentDestination?.id)
    }

    @Test
    fun pairingAsksToConfirmOnTheToolThenTheNewToolIsNamedAndSavedFirst() {
        // A tool saved beforehand lets the final check show where the new tool is placed relative
        // to it.
        HomeSteps.saveTools("Older")
        val screen = connect() as PairingActivity
        screen.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The tool does not know the app's new token: the user is asked to confirm on the tool, and does.
        AppHost.runUntil { text(screen, R.id.txt_pairing_title) == screen.getString(R.string.title_confirm_pairing) }
        AppHost.runUntil { text(screen, R.id.txt_pairing_description) == screen.getString(R.string.message_success_pairing) }
        // FakeTool sets session only once it has accepted the app's token on this link.
        assertTrue(AppHost.tool.session)
        // The success clip has played.
        val clip = MediaPlayer()
        // Robolectric's VideoView does not play, so the prepared callback and the rendering-start
        // info are fired by hand on a fresh MediaPlayer before the name field is awaited.
        shadowOf(screen.findViewById<VideoView>(R.id.video_pairing)).onPreparedListener.onPrepared(clip)
        shadowOf(clip).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0)
        AppHost.runUntil { screen.findViewById<EditText>(R.id.edit_txt_tool_name) != null }

        screen.findViewById<EditText>(R.id.edit_txt_tool_name).setText("Workbench")
        screen.findViewById<TextView>(R.id.btn_done).performClick()
        // The repo is read only once the activity is finishing.
        AppHost.runUntil { screen.isFinishing }
        // The repo is read inside runBlocking, on the test thread.
        val saved = runBlocking { GlobalContext.get().get<SelrimexToolRepo>().getAllToolsOnce() }
        // The new tool is listed first and the older one second.
        assertEquals(listOf("Workbench", "Older"), saved.map { it.name })
        assertEquals(AppHost.tool.macAddress, saved.first().macAddress)
        // FakeTool takes the token from the app's add command while it confirms pairing, so this
        // is the token the app sent.
        assertEquals(AppHost.tool.token, saved.first().token)
    }
}

/*
 * Connect-my-tool is driven from home through its permission and Bluetooth dialogs, followed by
 * pairing and naming a tool. Dialogs are recognised by the title of the latest showing one.
 * Runtime permissions are granted on the Robolectric shadow and the result callback is then called
 * by hand, since no system prompt appears. untilToolListed advances time until the pairing screen
 * has bound its first result row and returns that screen. The naming test checks the 20-character
 * cut, that Done needs a non-blank name, and the order of the saved tools.
 */
package start

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.selrimex.toolapp.R
import com.selrimex.toolapp.ui.activities.pairing.PairingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J16's error paths and J17/J18's refused confirm and name rules, from home as a user meets them. */
@RunWith(AppStartRunner::class)
class ScanPairTest {
    @After
    fun close() = AppHost.close()

    /**
     * Null when no dialog is showing, so comparisons with a title are simply false until one
     * appears.
     */
    private fun dialogTitle() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.txt_title)?.text?.toString()

    /** Lets time pass until the screen the app is on (runUntil's, read without passing time) lists the tool found. */
    private fun untilToolListed(): Activity = AppHost.runUntil {
        (AppHost.runUntil { true } as? PairingActivity)?.findViewById<RecyclerView>(R.id.recycler_view)?.findViewHolderForAdapterPosition(0) != null
    }

    /** Without Bluetooth's permissions the scan asks for them; with Bluetooth off it asks to turn it on; either way Enable leads to the tool. */
    @Test
    fun scanAsksForThePermissionsThenForBluetoothAndFindsTheTool() {
        AppHost.signInWithConsentUpToDate()
        AppHost.tool
        val home = AppHost.start()
        HomeSteps.tap(home, home.getString(R.string.title_connect_my_tool))
        var screen = AppHost.runUntil { dialogTitle() == home.getString(R.string.title_bluetooth_permission) }
        HomeSteps.tap(screen, screen.getString(R.string.label_enable))
        val asked = shadowOf(screen).lastRequestedPermission
        // Exactly two permissions, scan then connect, in that order.
        assertEquals(listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT), asked.requestedPermissions.toList())
        // The grant goes to the shadow and the result to the activity, by hand. IntArray(2)
        // matches the two permissions asked for.
        shadowOf(AppHost.app).grantPermissions(*asked.requestedPermissions)
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_GRANTED })
        screen = untilToolListed()
        // Closing the pairing screen returns to home for the Bluetooth-off half. The permissions
        // stay granted, so only the Bluetooth dialog should appear.
        screen.findViewById<View>(R.id.btn_close).performClick()
        AppHost.runUntil { screen.isFinishing }

        shadowOf(AppHost.app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(false)
        HomeSteps.tap(home, home.getString(R.string.title_connect_my_tool))
        screen = AppHost.runUntil { dialogTitle() == home.getString(R.string.title_bluetooth) }
        HomeSteps.tap(screen, screen.getString(R.string.label_enable))
        untilToolListed()
    }

    /** With Bluetooth off and its permissions not granted, Enable asks for the permissions, then Bluetooth is turned on and the tool found. */
    @Test
    fun bluetoothOffWithoutThePermissionsAsksForThemOnEnable() {
        AppHost.signInWithConsentUpToDate()
        shadowOf(AppHost.app.getSystemService(BluetoothManager::class.java).adapter.also { AppHost.tool }).setEnabled(false)
        val home = AppHost.start()
        HomeSteps.tap(home, home.getString(R.string.title_connect_my_tool))
        val screen = AppHost.runUntil { dialogTitle() == home.getString(R.string.title_bluetooth) }
        HomeSteps.tap(screen, screen.getString(R.string.label_enable))
        // With the permissions missing, Enable on the Bluetooth dialog first leads to the
        // permission dialog. Once the permissions are granted, the Bluetooth dialog comes back.
        AppHost.runUntil { dialogTitle() == screen.getString(R.string.title_bluetooth_permission) }
        HomeSteps.tap(screen, screen.getString(R.string.label_enable))
        val asked = shadowOf(screen).lastRequestedPermission
        shadowOf(AppHost.app).grantPermissions(*asked.requestedPermissions)
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_GRANTED })
        AppHost.runUntil { dialogTitle() == screen.getString(R.string.title_bluetooth) }
        HomeSteps.tap(screen, screen.getString(R.string.label_enable))
        untilToolListed()
    }

    /** The user does not confirm on the tool in time, retries and does; the name is cut at 20 characters and Done needs one. */
    @Test
    fun aRefusedConfirmIsRetriedThenTheNameIsCapped() {
        // An earlier saved tool, so the final list can show where the new one is placed.
        HomeSteps.saveTools("Older")
        AppHost.signInWithConsentUpToDate()
        // Permissions are granted up front, so the menu entry goes straight to the scan with no
        // permission dialog.
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        // The tool refuses to confirm, which leads to the timeout dialog. It is set to confirm
        // before Retry.
        AppHost.tool.confirmsPairing = false
        val home = AppHost.start()
        home.findViewById<View>(R.id.btn_menu).performClick()
        HomeSteps.pickFromPopup(R.id.menu_connect_new_tool)
        val screen = untilToolListed()
        screen.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        AppHost.runUntil { dialogTitle() == screen.getString(R.string.title_timeout) }
        AppHost.tool.confirmsPairing = true
        HomeSteps.tap(screen, screen.getString(R.string.label_retry))
        AppHost.runUntil { screen.findViewById<TextView>(R.id.txt_pairing_description).text.toString() == screen.getString(R.string.message_success_pairing) }
        val clip = MediaPlayer()
        // The video's prepared and rendering-start callbacks are fired by hand, since Robolectric
        // plays no media. The test then waits for the name field.
        shadowOf(screen.findViewById<VideoView>(R.id.video_pairing)).onPreparedListener.onPrepared(clip)
        shadowOf(clip).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0)
        AppHost.runUntil { screen.findViewById<EditText>(R.id.edit_txt_tool_name) != null }

        val name = screen.findViewById<EditText>(R.id.edit_txt_tool_name)
        name.setText("Workbench by the window")
        // The 23-character input is kept to its first 20 characters.
        assertEquals("Workbench by the win", name.text.toString())
        name.setText("  ")
        // A whitespace-only name leaves Done disabled.
        assertFalse(screen.findViewById<View>(R.id.btn_done).isEnabled)
        name.setText("Workbench")
        screen.findViewById<View>(R.id.btn_done).performClick()
        AppHost.runUntil { screen.isFinishing }
        // The new tool is listed before the one saved earlier.
        assertEquals(listOf("Workbench", "Older"), HomeSteps.savedToolNames())
    }
}

/*
 * Holds the user steps shared by the sandboxed tests, all working on the main looper, which the
 * code advances by hand. waitUntil and settle advance that looper in slices while giving
 * background threads real time. Most other steps call settle before and after acting, so taps land
 * on a finished screen. find walks the view tree for shown views by type and test, and list,
 * rowWith, tap and tapToolCard build on it. saveTools and savedToolNames write and read the tool
 * repository through the running Koin context.
 */
package start

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selrimex.toolapp.R
import com.selrimex.toolapp.models.SelrimexTool
import com.selrimex.toolapp.ui.activities.main.MainActivity
import com.selrimex.toolapp.repos.SelrimexToolRepo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import java.time.Duration

/** What a user does on the main tabs: wait for the screen, tap a text, pick from a popup, drag a row. */
internal object HomeSteps {
    /** Saved tools, as pairing leaves them, in the given order. */
    fun saveTools(vararg names: String) = runBlocking {
        // Each tool gets its index i in its address, id, serial and last argument; the third tool
        // gets 00:00:00:00:00:02, id2 and SN2.
        GlobalContext.get().get<SelrimexToolRepo>().updateTools(names.mapIndexed { i, name ->
            SelrimexTool("00:00:00:00:00:0$i", "id$i", "SN$i", 0, name, false, i)
        })
    }

    /**
     * Reads the repository once and keeps only the names, in the repository's order.
     */
    fun savedToolNames() = runBlocking { GlobalContext.get().get<SelrimexToolRepo>().getAllToolsOnce().map { it.name } }

    /** Runs the main looper, with the app's background threads, until [done] holds. */
    fun waitUntil(done: () -> Boolean) {
        // A ten-second real-time limit. The check comes first in each round, so a condition that
        // never holds throws IllegalStateException "timed out".
        val deadline = System.currentTimeMillis() + 10_000
        // At least one round runs before done is asked, so even a condition that already holds
        // lets posted work run.
        do {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            // Advances the main looper's clock by 50 ms and runs what falls due, so delayed posts
            // run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // Real time for the app's background threads, since idling the looper does not wait
            // for them.
            Thread.sleep(20)
        } while (!done())
    }

    /** Lets what a tap started run its course. */
    fun settle() = repeat(10) { waitUntil { true } }

    fun <T : View> find(root: View, type: Class<T>, test: (T) -> Boolean = { true }): T? {
        // A root counts only when it has the type, is shown and passes test. isShown also needs
        // every ancestor visible, so hidden subtrees yield nothing.
        if (type.isInstance(root) && root.isShown && test(type.cast(root))) return type.cast(root)
        // Depth-first, with children in index order; the first match found is returned.
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), type, test)?.let { return it }
        return null
    }

    /** The shown list whose adapter is of [adapter]'s class. */
    fun list(screen: Activity, adapter: Class<*>) = find(screen.window.decorView, RecyclerView::class.java) { adapter.isInstance(it.adapter) }!!

    /** The row of [list] that shows [text]. */
    fun rowWith(list: RecyclerView, text: String): View =
        (0 until list.childCount).map(list::getChildAt).first { row -> find(row, TextView::class.java) { it.text.toString() == text } != null }

    /** Taps the shown text, on the screen or on the dialog over it. */
    fun tap(screen: Activity, text: String) {
        settle()
        // The latest dialog is searched before the screen, but only while it still shows; a
        // dismissed dialog is dropped.
        val roots = listOfNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView, screen.window.decorView)
        // firstNotNullOf throws NoSuchElementException when neither root shows the text.
        roots.firstNotNullOf { root -> find(root, TextView::class.java) { it.text.toString() == text } }.performClick()
        settle()
    }

    /** Taps the paired tool's card on home (the clickable row around its name), which opens its details. */
    fun tapToolCard(home: MainActivity) {
        settle()
        // The card is found by the tool name this test data uses.
        var card: View = find(home.window.decorView, TextView::class.java) { it.text.toString() == "My rotary tool" }!!
        // Climbs from the name to the nearest clickable ancestor, since the name itself does not
        // take clicks.
        while (!card.isClickable) card = card.parent as View
        card.performClick()
        settle()
        assertEquals(R.id.toolDetailsFragment, home.navController.currentDestination?.id)
    }

    fun pickFromPopup(itemId: Int) {
        // The most recently opened popup, which the caller has just opened.
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // Calls the popup's item listener directly with the wanted item, as a tap on that item
        // would.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(itemId))
        settle()
    }

    /** Presses [view] in [list], moves the finger by [dx], [dy] in ten steps, then lets go. */
    fun drag(list: RecyclerView, view: View, dx: Float, dy: Float) {
        // Both positions are in window coordinates. Their difference puts the touch in the list's
        // own coordinates, which dispatchTouchEvent on the list expects.
        val at = IntArray(2).also(view::getLocationInWindow)
        val origin = IntArray(2).also(list::getLocationInWindow)
        // Starts at the view's centre. A 40x40 handle at window (300, 500) in a list at (0, 200)
        // gives x = 320, y = 320.
        val x = at[0] - origin[0] + view.width / 2f
        val y = at[1] - origin[1] + view.height / 2f
        // Step s lies s tenths of the way along, at s*16 ms after a down time of 0. Step 5 with dy
        // = 120 is 60 px down at 80 ms.
        fun send(step: Int, action: Int) =
            list.dispatchTouchEvent(MotionEvent.obtain(0, step * 16L, action, x + dx * step / 10, y + dy * step / 10, 0))
        send(0, MotionEvent.ACTION_DOWN)
        for (step in 1..10) send(step, MotionEvent.ACTION_MOVE)
        // UP is sent at the final point, the full dx, dy away.
        send(10, MotionEvent.ACTION_UP)
        // settle lets what follows the drop run, such as saving the new order.
        settle()
    }
}

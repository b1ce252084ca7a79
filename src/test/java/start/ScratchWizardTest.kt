package start

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selrimex.toolapp.R
import com.selrimex.toolapp.models.SpeedCheckType
import com.selrimex.toolapp.repos.MaterialRepo
import com.selrimex.toolapp.ui.activities.speed_check.SpeedCheckActivity
import app.home.items.SpeedCheck
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AppStartRunner::class)
class ScratchWizardTest {
    @After
    fun close() = AppHost.close()

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @org.junit.Ignore @Test
    fun wizard() {
        AppHost.signInWithConsentUpToDate()
        val main = AppHost.start()
        SpeedCheckActivity.start(main, SpeedCheckType.SPEED_CHECK)
        val a = AppHost.openStarted()
        val list = a.findViewById<RecyclerView>(R.id.recycler_view)
        for (step in 0..2) {
            idleUntil { (list.adapter?.itemCount ?: 0) > 0 && list.childCount > 0 }
            AppHost.show(a, "wiz$step")
            list.getChildAt(0).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            idleUntil { a.findViewById<Button>(R.id.btn_next).isEnabled }
            AppHost.show(a, "wiz${step}b")
            a.findViewById<Button>(R.id.btn_next).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        shadowOf(Looper.getMainLooper()).idle()
        val state = GlobalContext.get().get<MaterialRepo>().state
        println(state)
        assertTrue(a.isFinishing)
        assertTrue(state is SpeedCheck.SpeedCheckSelection)
    }

    @Test
    fun details() {
        AppHost.signInWithConsentUpToDate()
        val main = AppHost.start()
        SpeedCheckActivity.start(main, SpeedCheckType.BIT_FIND_TYPE_ALL)
        val a = AppHost.openStarted()
        val list = a.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 && list.childCount > 0 }
        AppHost.show(a, "all")
        list.getChildAt(0).performClick()
        idleUntil { a.findViewById<Button>(R.id.btn_next).isEnabled }
        a.findViewById<Button>(R.id.btn_next).performClick()
        idleUntil { a.findViewById<View>(R.id.appbar) != null && a.findViewById<RecyclerView>(R.id.recycler_view).childCount > 3 }
        AppHost.show(a, "details")
        a.findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(4)
        idleUntil { a.findViewById<LinearLayout>(R.id.store_layout)?.childCount ?: 0 > 0 }
        AppHost.show(a, "details2")
        val stores = a.findViewById<LinearLayout>(R.id.store_layout)
        println(stores?.childCount)
        val row = stores.getChildAt(0) as LinearLayout
        row.getChildAt(0).performClick()
        val intent = shadowOf(AppHost.app).nextStartedActivity
        println(intent)
        assertEquals(Intent.ACTION_VIEW, intent.action)
    }
}

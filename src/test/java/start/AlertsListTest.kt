/*
 * Runs the whole app under AppStartRunner. The test signs in, saves a tool, stores three
 * notifications for it, starts the app through AppHost and opens the alerts screen from the menu.
 * It then marks an alert read, swipes one away and undoes the swipe, and deletes them all, each
 * time waiting through HomeSteps until both the stored count and the list agree. AppHost.close
 * resets the app after each test.
 */
package start

import android.view.View
import app.storage.NotificationDao
import com.selrimex.toolapp.R
import com.selrimex.toolapp.models.notification.AppNotification
import com.selrimex.toolapp.repos.NotificationRepo
import com.selrimex.toolapp.ui.activities.main.MainActivity
import com.selrimex.toolapp.ui.fragments.alerts.AlertsAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf

/** J20, the list: the home bell opens the stored alerts, one row per tool and kind. */
@RunWith(AppStartRunner::class)
class AlertsListTest {
    @After
    fun close() = AppHost.close()

    /**
     * A getter, so the repo is looked up in whichever Koin is running at the time, because each
     * test starts a new one.
     */
    private val alerts get() = GlobalContext.get().get<NotificationRepo>()

    private fun stored() = runBlocking { alerts.numberOfAlerts() }

    @Test
    fun alertsGroupedReadOnceSeenSwipedAwayWithUndoAndAllDeleted() {
        AppHost.signInWithConsentUpToDate()
        HomeSteps.saveTools("Alpha")
        val mac = "00:00:00:00:00:00"
        // Two battery-low alerts of the same tool and kind, with different ids, and one
        // overheating alert, so the list at 441 shows two rows for three stored alerts.
        val low = listOf(1L, 2L).map { AppNotification("low$it", "Battery low", "Charge it", "batteryLowAlert", mac, it, false) }
        val hot = AppNotification("hot", "Battery hot", "Let it cool", "batteryOverheatingAlert", mac, 3L, false)
        runBlocking { (low + hot).forEach { alerts.addNotification(it) } }
        val screen = AppHost.start() as MainActivity
        shadowOf(screen).clickMenuItem(R.id.menu_notifications)
        HomeSteps.settle()
        assertEquals(R.id.alertsFragment, screen.navController.currentDestination?.id)
        val list = HomeSteps.list(screen, AlertsAdapter::class.java)
        HomeSteps.waitUntil { list.childCount == 2 }

        val lowRow = HomeSteps.rowWith(list, "Battery low")
        lowRow.performClick()
        lowRow.performClick()
        // After the clicks, the wait ends once the stored low2 alert is marked read in the
        // database.
        HomeSteps.waitUntil { runBlocking(Dispatchers.IO) { GlobalContext.get().get<NotificationDao>().getNotificationByUuid("low2").isRead } }

        // Dragging leftward by 80 % of the list's width removes the overheating alert, so the
        // stored count goes from 3 to 2.
        HomeSteps.drag(list, HomeSteps.rowWith(list, "Battery hot"), -list.width * 0.8f, 0f)
        HomeSteps.waitUntil { stored() == 2 }
        HomeSteps.tap(screen, screen.getString(R.string.label_undo))
        // Undo stores the alert again, so there are 3 stored alerts and still two rows.
        HomeSteps.waitUntil { stored() == 3 && list.childCount == 2 }

        shadowOf(screen).clickMenuItem(R.id.menu_delete_all)
        HomeSteps.waitUntil { stored() == 0 }
        // The empty-state text appears only once the delete-all has reached the list.
        HomeSteps.waitUntil { HomeSteps.find(screen.window.decorView, View::class.java) { it is android.widget.TextView && it.text == screen.getString(R.string.label_no_alerts) } != null }
    }
}

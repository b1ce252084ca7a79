/*
 * The support tab is opened from the bottom bar and checked for the chosen country's contacts and
 * office-hours text. Call and text are enabled only when the test's own office-hours reading says
 * the office is open. The web form is always enabled. Each button is clicked and the started
 * intent is read from the application shadow: dial, SMS view, mail send-to, and the web-view
 * activity with a website payload. idleUntil is the test's own poll that runs the main looper,
 * used because the page fills in asynchronously.
 */
package start

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import com.selrimex.toolapp.R
import com.selrimex.toolapp.ui.activities.main.MainActivity
import com.selrimex.toolapp.ui.activities.webview.WebViewActivity
import com.selrimex.toolapp.ui.fragments.webview.WebViewType
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.DayOfWeek
import java.time.ZoneId
import java.time.ZonedDateTime

/** The support page, opened from the main screen's bottom bar. */
@RunWith(AppStartRunner::class)
class SupportTabTest {
    @After
    fun close() = AppHost.close()

    /** J13: the chosen country's (US) contacts from the raw CSV, their four intents, call and text in Chicago's office hours. */
    @Test
    fun supportTabOpensTheSupportPage() {
        AppHost.signInWithConsentUpToDate()
        val screen = AppHost.start() as MainActivity
        screen.findViewById<BottomNavigationView>(R.id.bottomBar).selectedItemId = R.id.menu_support
        idleUntil { screen.findViewById<View>(R.id.btn_email_us)?.isShown == true }
        assertEquals(R.id.menu_support, screen.navController.currentDestination?.id)
        AppHost.show(screen, "support")
        assertEquals(View.GONE, screen.findViewById<View>(R.id.txt_not_available).visibility)
        assertTrue(screen.findViewById<View>(R.id.text_office_hours_body).isShown)

        val chicago = ZonedDateTime.now(ZoneId.of("America/Chicago"))
        // The expectation is computed the same way for whatever time the test runs: open on
        // weekdays from 8:00 through 16:59 Chicago time, closed otherwise. The buttons must then
        // match it.
        val open = chicago.dayOfWeek !in setOf(DayOfWeek.SATURDAY, DayOfWeek.SUNDAY) && chicago.hour in 8 until 17
        // The buttons' state is settled asynchronously, so the test polls until the call button
        // agrees before checking text.
        idleUntil { screen.findViewById<Button>(R.id.btn_call_us).isEnabled == open }
        assertEquals(open, screen.findViewById<Button>(R.id.btn_text_us).isEnabled)
        assertTrue(screen.findViewById<Button>(R.id.btn_web_form).isEnabled)

        // Clicks a button and returns the intent it started, consuming it from the shadow.
        fun tap(id: Int): Intent {
            screen.findViewById<Button>(id).performClick()
            return shadowOf(AppHost.app).nextStartedActivity
        }
        tap(R.id.btn_call_us).let { assertEquals(Intent.ACTION_DIAL to "tel:+1-800-555-0100", it.action to it.dataString) }
        tap(R.id.btn_text_us).let { assertEquals(Intent.ACTION_VIEW to "sms:+1-800-555-0110", it.action to it.dataString) }
        tap(R.id.btn_email_us).let {
            assertEquals(Intent.ACTION_SENDTO, it.action)
            assertTrue(it.dataString!!.startsWith("mailto:support-us@example.com?subject="))
        }
        tap(R.id.btn_web_form).let {
            assertEquals(WebViewActivity::class.java.name, it.component?.className)
            // The web form's target travels as a WebViewType.Website under the "webViewType"
            // extra.
            assertEquals("https://www.example.com/us/support", (it.extras!!.get("webViewType") as WebViewType.Website).url.toString())
        }
    }

    private fun idleUntil(condition: () -> Boolean) {
        // The poll runs for at most 10 seconds. It returns silently on timeout, so the assertion
        // after each call is what reports a failure.
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            // Each round drains the main looper, then sleeps briefly so background work can post
            // more.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}

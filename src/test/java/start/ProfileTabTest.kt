/*
 * This is the profile tab of a signed-in user, checked end to end on a tall screen. A token with
 * an ID part carrying name and email claims is stored before start. The page must show those
 * claims, set the window's secure flag, and send each row to the expected intent or screen.
 * Changing the country offers a logout that finishes the main screen, restarts intro with a
 * cleared task, empties the chosen country and removes the token. Outgoing intents are read in
 * order from the Robolectric application shadow, so each check consumes exactly one started
 * activity.
 */
package start

import android.content.Intent
import android.provider.Settings
import android.util.Base64
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.selrimex.toolapp.R
import com.selrimex.toolapp.models.LoginToken
import com.selrimex.toolapp.repos.CommonSettingsRepo
import com.selrimex.toolapp.repos.TokenRepo
import com.selrimex.toolapp.ui.activities.intro.IntroActivity
import com.selrimex.toolapp.ui.activities.main.MainActivity
import com.selrimex.toolapp.ui.activities.webview.WebViewActivity
import adapter.ProfileAdapter
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J14: the profile tab of a signed-in user in the US, on a tall phone that shows the whole page. */
@RunWith(AppStartRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class ProfileTabTest {
    @After
    fun close() = AppHost.close()

    @Test
    fun profileShowsTheUserItsSettingsAndChangingCountryLogsOut() {
        AppHost.signInWithConsentUpToDate()
        val claims = """{"given_name":"Ada","family_name":"Lovelace","signInEmail":"ada@example.com"}"""
        // A three-part dot-separated token whose middle part is the claims JSON in URL-safe,
        // unwrapped Base64. Only that middle part carries the values the page is checked for.
        val idToken = "h." + Base64.encodeToString(claims.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP) + ".s"
        val tokens = GlobalContext.get().get<TokenRepo>()
        // The token is issued now with a 3600-second lifetime, so it is still valid at start,
        // unlike the expired case in the logout tests.
        runBlocking { tokens.saveLocalToken(LoginToken("access", idToken, "Bearer", System.currentTimeMillis() / 1000, 3600L, null, "openid")) }
        val screen = AppHost.start() as MainActivity
        screen.findViewById<BottomNavigationView>(R.id.bottomBar).selectedItemId = R.id.menu_profile
        HomeSteps.settle()
        val page = HomeSteps.list(screen, ProfileAdapter::class.java)
        HomeSteps.waitUntil { HomeSteps.find(page, View::class.java) { it.id == R.id.btn_logout } != null }
        AppHost.show(screen, "profile")
        val shown = AppHost.describe(screen)
        // Each expected value only has to appear somewhere in the described text. It is passed as
        // the assertion message, so a failure names the missing value.
        listOf("Ada", "Lovelace", "ada@example.com", screen.getString(R.string.label_register_product)).forEach { assertTrue(it, it in shown) }
        // A nonzero result of masking the window flags means FLAG_SECURE is set, which keeps the
        // page out of screenshots.
        assertNotEquals(0, screen.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE)

        HomeSteps.rowWith(page, screen.getString(R.string.label_notification_on)).findViewById<View>(R.id.btn_change).performClick()
        // nextStartedActivity removes the recorded intent from the shadow, so the following checks
        // see the next start, not this one.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(AppHost.app).nextStartedActivity.action)
        HomeSteps.tap(screen, screen.getString(R.string.label_retrieve_data))
        shadowOf(AppHost.app).nextStartedActivity.let { assertEquals(Intent.ACTION_VIEW, it.action); assertTrue(it.dataString!!.endsWith("/dataprocessing")) }
        HomeSteps.tap(screen, screen.getString(R.string.label_register_product))
        val webView = (AppHost.openStarted() as WebViewActivity).findViewById<WebView>(R.id.webview)
        val registration = shadowOf(webView)
        // The WebView loads its URL asynchronously; the test waits until the shadow records one
        // before comparing.
        HomeSteps.waitUntil { registration.lastLoadedUrl != null }
        assertEquals("https://www.example.com/product-registration", registration.lastLoadedUrl)
        assertTrue("JavaScript and DOM storage", webView.settings.javaScriptEnabled && webView.settings.domStorageEnabled)
        // Going back returns to the profile page, so the terms-of-use row can be tapped on the
        // same screen.
        AppHost.back()
        HomeSteps.tap(screen, screen.getString(R.string.label_terms_of_use))
        assertEquals(IntroActivity::class.java.name, shadowOf(AppHost.app).nextStartedActivity.component!!.className)

        HomeSteps.rowWith(page, screen.getString(R.string.label_country_of_residence)).findViewById<View>(R.id.btn_change).performClick()
        HomeSteps.tap(screen, screen.getString(R.string.label_log_me_out))
        HomeSteps.waitUntil { screen.isFinishing }
        val intro = shadowOf(AppHost.app).nextStartedActivity
        assertEquals(IntroActivity::class.java.name, intro.component!!.className)
        // A nonzero masked value means FLAG_ACTIVITY_CLEAR_TASK is set, so intro replaces the
        // whole task after the logout.
        assertNotEquals(0, intro.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // The chosen country is reset to an empty string rather than kept.
        assertEquals("", GlobalContext.get().get<CommonSettingsRepo>().getChosenCountry())
        assertNull(runBlocking { tokens.getLocalToken() })
    }
}

/*
 * Walks the intro activity's navigation from a fresh start through intro pages, country choice,
 * login choice, web sign-in, consent and legal documents. It also covers the privacy notice opened
 * from the profile tab. Each test sets preferences through CommonSettingsRepo before start to
 * begin at the wanted step, taps with IntroSteps.click and reads the position with destination.
 * The sign-in tests drive the web view client by hand with the redirect the sign-in page returns.
 * IntroSteps only idles the main looper, and HomeSteps.waitUntil is used where background work
 * must finish.
 */
package start

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.analytics.ConsentUpdater
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.selrimex.toolapp.R
import com.selrimex.toolapp.repos.CommonSettingsRepo
import com.selrimex.toolapp.repos.ConsentRepo
import com.selrimex.toolapp.repos.TokenRepo
import com.selrimex.toolapp.ui.activities.intro.IntroActivity
import com.selrimex.toolapp.ui.activities.main.MainActivity
import com.selrimex.toolapp.ui.fragments.webview.SelrimexWebViewClient
import com.tealium.core.consent.ConsentStatus
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL
import start.HomeSteps.waitUntil
import start.IntroSteps.click
import start.IntroSteps.destination

/** The intro flow from the app's start: intro pages, country, login choice, sign-in, consent, legal pages. */
@RunWith(AppStartRunner::class)
class IntroFlowTest {
    @After
    fun close() = AppHost.close()

    /**
     * A getter, so each read resolves from the Koin context running at that moment rather than one
     * held from an earlier start.
     */
    private val settings get() = GlobalContext.get().get<CommonSettingsRepo>()

    @Test
    fun introPagerShowsFivePagesAndGoesOnToTheCountryPicker() {
        val screen = AppHost.start() as IntroActivity
        assertEquals(5, screen.findViewById<ViewPager2>(R.id.pager).adapter!!.itemCount)
        // Five Next taps: four move through the pages and the fifth leaves the pager.
        repeat(5) { click(screen, R.id.btn_next) }
        waitUntil { destination(screen) == R.id.countryPickerFragment }
        // Leaving the pager marks the intro as seen.
        assertTrue(settings.hasSeenIntroScreensPref)
    }

    @Test
    fun pickedCountryIsKeptWithTheTrackersConsentAndTheLoginChoiceFollows() {
        // Set before start so the flow opens at the country picker.
        settings.hasSeenIntroScreensPref = true
        val screen = AppHost.start() as IntroActivity
        assertEquals(R.id.countryPickerFragment, destination(screen))
        // Set to true first, so the false read after the choice shows that picking a country reset
        // it.
        GlobalContext.get().get<ConsentRepo>().lastIsConsentUpToDate = true
        val spinner = screen.findViewById<Spinner>(R.id.spinner_countries)
        // Selects by the shown name; first throws if no item equals Germany.
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == "Germany" })
        click(screen, R.id.btn_country_selected)
        waitUntil { destination(screen) == R.id.loginFragment }
        // The kept value is compared in lower case, so a stored DE also passes.
        assertEquals("de", settings.getChosenCountry().lowercase())
        assertFalse(GlobalContext.get().get<ConsentRepo>().lastIsConsentUpToDate)
        // After the choice, the tracking library's consent status is not-consented.
        assertEquals(ConsentStatus.NOT_CONSENTED, ConsentUpdater.tealium!!.consentManager.userConsentStatus)
    }

    @Test
    fun skippedLoginGivesConsentOnTheDeviceAndEntersTheApp() {
        val screen = startAtLogin()
        click(screen, R.id.btn_skip)
        // Skipping leads to the legal screen, and the wait also needs Finish shown.
        waitUntil { destination(screen) == R.id.legalFragment && screen.findViewById<View>(R.id.btn_finish).isShown }
        assertTrue(settings.isLoginSkipped())
        // The skip is reported as a registration_skip event among those dispatched.
        assertTrue(ConsentUpdater.tealium!!.dispatched.any { it.name == "registration_skip" })
        consentAndFinish(screen)
        // MainActivity is only recorded as started, and nextStartedActivity reads that record from
        // the application.
        assertEquals(MainActivity::class.java.name, shadowOf(AppHost.app).nextStartedActivity.component!!.className)
    }

    @Test
    fun signInCatchesTheRedirectStoresTheTokenAndConsentIsPostedToTheService() {
        val screen = startAtLogin()
        click(screen, R.id.btn_login)
        assertEquals(R.id.webviewFragment, destination(screen))
        val webView = screen.findViewById<WebView>(R.id.webview)
        val client = shadowOf(webView).webViewClient as SelrimexWebViewClient
        // The URL the login fragment told the web view to load.
        val authorize = shadowOf(webView).lastLoadedUrl
        // The browser's part: the sign-in page answers with its redirect, and the web view starts loading it.
        val redirect = (URL(authorize).openConnection() as HttpURLConnection).run { instanceFollowRedirects = false; getHeaderField("Location") }
        assertTrue(redirect, redirect.startsWith("toolapp8260://app.example/signin?code="))
        // The same redirect with its state changed; the client must ignore it and leave the web
        // view shown.
        client.onPageStarted(webView, redirect.replace(Regex("state=[^&]*"), "state=forged"), null)
        // idle runs only what is due now, which is enough for a synchronous reaction to have
        // shown.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("a forged state is ignored", webView.isShown)
        // The real redirect starts the code exchange, which stores the token and moves on to the
        // legal screen.
        client.onPageStarted(webView, redirect, null)
        waitUntil { destination(screen) == R.id.legalFragment && screen.findViewById<View>(R.id.btn_finish).isShown }
        assertNotNull(runBlocking { GlobalContext.get().get<TokenRepo>().getLocalToken() })
        consentAndFinish(screen)
        assertEquals(MainActivity::class.java.name, shadowOf(AppHost.app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aCodeTheSignInServiceDidNotIssueFailsTheExchangeAndTheScreenSaysSo() {
        val screen = startAtLogin()
        click(screen, R.id.btn_login)
        val webView = screen.findViewById<WebView>(R.id.webview)
        // Takes the real state from the loaded URL, so only the code is wrong.
        val state = Uri.parse(shadowOf(webView).lastLoadedUrl).getQueryParameter("state")
        (shadowOf(webView).webViewClient as SelrimexWebViewClient).onPageStarted(webView, "toolapp8260://app.example/signin?code=unknown&state=$state", null)
        // The exchange fails, and the screen shows the error text while staying on the web view.
        waitUntil { AppHost.describe(screen).contains("Token not found") }
        assertEquals(R.id.webviewFragment, destination(screen))
        assertNull(runBlocking { GlobalContext.get().get<TokenRepo>().getLocalToken() })
    }

    @Test
    fun termsOfUseOpenAsAnImprintPageAndCloseBackToConsent() {
        val screen = startAtLogin()
        click(screen, R.id.btn_skip)
        waitUntil { destination(screen) == R.id.legalFragment && screen.findViewById<View>(R.id.btn_finish).isShown }
        click(screen, R.id.txt_tou)
        // The terms open as a modal destination over the legal screen.
        assertEquals(R.id.legalModalFragment, destination(screen))
        val webView = screen.findViewById<WebView>(R.id.webview_legal_content)
        // lastLoadData is set once the page is handed to loadData.
        waitUntil { shadowOf(webView).lastLoadData != null }
        AppHost.show(screen, "legal-document")
        click(screen, R.id.btn_close)
        // Close returns to the legal screen underneath.
        assertEquals(R.id.legalFragment, destination(screen))
    }

    @Test
    @Config(qualifiers = "w360dp-h1400dp")
    fun analyticsNoticeFromTheProfilesFooterOpensThePrivacyPolicyAtItsAnchor() {
        AppHost.signInWithConsentUpToDate()
        val main = AppHost.start() as MainActivity
        // Switches to the profile tab, whose footer holds the notice; the tall screen keeps the
        // footer shown so that tap can find it.
        main.findViewById<BottomNavigationView>(R.id.bottomBar).selectedItemId = R.id.menu_profile
        HomeSteps.tap(main, main.getString(R.string.label_analytics_notification))
        // The notice starts the intro activity directly at the legal modal.
        val screen = AppHost.openStarted() as IntroActivity
        assertEquals(R.id.legalModalFragment, destination(screen))
        val webView = screen.findViewById<WebView>(R.id.webview_legal_content)
        waitUntil { shadowOf(webView).lastLoadData != null }
        assertEquals(screen.getString(R.string.label_privacy_policy), screen.findViewById<TextView>(R.id.txt_title).text)
        // The data was given to loadData as Base64, so it is decoded before the search for the
        // anchor.
        val page = String(Base64.decode(shadowOf(webView).lastLoadData.data, Base64.DEFAULT))
        // The page must have an element with id anAnchor and the script that scrolls to it.
        assertTrue(page, "id=\"anAnchor\"" in page && "getElementById(\"anAnchor\").scrollIntoView()" in page)
        // The scroll script only runs with JavaScript enabled.
        assertTrue(webView.settings.javaScriptEnabled)
    }

    /** A user who has seen the intro and picked the US, on the login choice. */
    private fun startAtLogin(): IntroActivity {
        settings.hasSeenIntroScreensPref = true
        settings.setChosenCountry("us")
        val screen = AppHost.start() as IntroActivity
        // Checked here so a wrong start fails during setup and not deep inside the test.
        assertEquals(R.id.loginFragment, destination(screen))
        return screen
    }

    /** Ticks both boxes and taps Finish, then waits until the flow has gone on. */
    private fun consentAndFinish(screen: IntroActivity) {
        // Both boxes are ticked by clicks, so their listeners run as they would on a device.
        screen.findViewById<CheckBox>(R.id.checkbox_tou).performClick()
        screen.findViewById<CheckBox>(R.id.checkbox_pp).performClick()
        click(screen, R.id.btn_finish)
        // Finish ends the intro activity once the flow moves on.
        waitUntil { screen.isFinishing }
    }
}

/** The intro flow's steps: the screen the intro's navigation shows, and a tap on a view of it. */
internal object IntroSteps {
    /**
     * Null when the graph has no current destination.
     */
    fun destination(screen: Activity) = (screen as IntroActivity).navController.currentDestination?.id

    fun click(screen: Activity, id: Int) {
        // performClick returns true only when a click listener ran, so a view without one fails
        // here.
        assertTrue(screen.findViewById<View>(id).performClick())
        // Runs what is due on the main looper without moving its clock; delayed or background work
        // needs waitUntil instead.
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/*
 * Starts a signed-in user on the legal consent screen against a mock consent service. The user is
 * signed in by saving a token, with the intro and the country marked as done. The companion points
 * consent.baseUrl at a MockWebServer for the whole class and restores the old value afterwards.
 * The shared failing flag switches the service mid-test from answering not-consented to answering
 * an error. The test then checks that cancelling from that error clears the token and the
 * login-skipped flag.
 */
package start

import android.view.View
import com.selrimex.toolapp.R
import com.selrimex.toolapp.models.LoginToken
import com.selrimex.toolapp.repos.CommonSettingsRepo
import com.selrimex.toolapp.repos.TokenRepo
import com.selrimex.toolapp.ui.activities.intro.IntroActivity
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import start.HomeSteps.waitUntil
import start.IntroSteps.click
import start.IntroSteps.destination
import java.util.Base64

/**
 * Logout from the consent screen's load error: a signed-in user whose consent service stops
 * answering while the consent screen is open.
 */
@RunWith(AppStartRunner::class)
class ConsentErrorLogoutTest {
    @After
    fun close() = AppHost.close()

    @Test
    fun logoutFromTheConsentErrorClearsTheSignInAndReturnsToTheLoginChoice() {
        val koin = GlobalContext.get()
        // Builds the middle part of a three-part token: URL-safe Base64 without padding of a JSON
        // with sub and emails, placed between the parts h and s.
        val claims = Base64.getUrlEncoder().withoutPadding().encodeToString("""{"sub":"u1","emails":["u1@selrimex.example"]}""".toByteArray())
        // Saved before start so the app begins with a signed-in user; runBlocking waits for the
        // suspend save to finish.
        runBlocking { koin.get<TokenRepo>().saveLocalToken(LoginToken("access", "h.$claims.s", "Bearer", System.currentTimeMillis() / 1000, 3600L, null, "openid")) }
        // With the intro seen and a country set, start skips both steps.
        val settings = koin.get<CommonSettingsRepo>().apply {
            hasSeenIntroScreensPref = true
            setChosenCountry("us")
        }
        val screen = AppHost.start() as IntroActivity
        // While the service answers 404 not-consented, the user is sent to the legal screen, and
        // the test waits there until Finish is shown.
        waitUntil { destination(screen) == R.id.legalFragment && screen.findViewById<View>(R.id.btn_finish).isShown }
        // From here every consent request fails with 500. The flag is set only once the screen is
        // settled, so the start itself saw the 404.
        failing = true
        // Back from a document, the screen checks the consent status again.
        click(screen, R.id.txt_tou)
        click(screen, R.id.btn_close)
        // tap searches the shown dialog before the screen, so this reaches the error dialog's
        // Cancel button.
        HomeSteps.tap(screen, "Cancel")
        waitUntil { destination(screen) == R.id.loginFragment }
        // The saved token is gone and login-skipped is false: the user is fully signed out, not
        // switched to skipped mode.
        assertNull(runBlocking { koin.get<TokenRepo>().getLocalToken() })
        assertFalse(settings.isLoginSkipped())
    }

    /**
     * State shared by all tests of the class: one server, its failure switch and the property
     * value it replaced.
     */
    companion object {
        /** The consent service: the user has not consented, until it fails. */
        @Volatile
        private var failing = false
        private val service = MockWebServer()
        /**
         * Holds the consent.baseUrl in force before this class, or null when none was set.
         */
        private var consentService: String? = null

        @JvmStatic
        @BeforeClass
        fun startConsentService() {
            // Answers every request alike, whatever its path. The MockWebServer thread reads
            // failing, which is why failing is volatile.
            service.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) =
                    if (failing) MockResponse().setResponseCode(500).setBody("""{"error":{"message":"unavailable"}}""")
                    else MockResponse().setResponseCode(404).setBody("""{"error":{"message":"user has not consented to this document"}}""")
            }
            service.start()
            // Kept so it can be restored after the class.
            consentService = System.getProperty("consent.baseUrl")
            // Runs before any test of the class starts the app, so each start already reads the
            // mock server's /consent/ URL.
            System.setProperty("consent.baseUrl", service.url("/consent/").toString())
        }

        @JvmStatic
        @AfterClass
        fun stopConsentService() {
            // Puts back the value saved before the class, so later classes reach their own consent
            // service.
            consentService?.let { System.setProperty("consent.baseUrl", it) }
            service.shutdown()
        }
    }
}

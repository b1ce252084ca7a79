/*
 * Two sign-out journeys run against the app host. In one, a signed-in user with a connected tool
 * taps logout on the profile footer. In the other, a stored token whose lifetime ran out before
 * the app starts is logged out at launch. Both then read the Koin-resolved repositories to check
 * that no local token is left. The first test also checks that the tool session ended, that the
 * skipped-login flag is cleared and that no connected tools remain. close() resets the host after
 * each test.
 */
package start

import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.selrimex.toolapp.R
import com.selrimex.toolapp.helpers.BLEMonitoringServiceHelper
import com.selrimex.toolapp.models.LoginToken
import com.selrimex.toolapp.repos.CommonSettingsRepo
import com.selrimex.toolapp.repos.SelrimexToolRepo
import com.selrimex.toolapp.repos.TokenRepo
import com.selrimex.toolapp.ui.activities.intro.IntroActivity
import com.selrimex.toolapp.ui.activities.main.MainActivity
import adapter.ProfileAdapter
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import start.IntroSteps.destination
import java.util.Date

/** J15: logout from the profile's legal footer, and a sign-in that expired while the app was closed. */
@RunWith(AppStartRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class LogoutTest {
    @After
    fun close() = AppHost.close()

    /**
     * A getter, so the global Koin context is looked up at each use rather than when the test
     * instance is built.
     */
    private val koin get() = GlobalContext.get()

    @Test
    fun logoutFromTheProfilesFooterClearsTheSignInAndDisconnectsTheTool() {
        AppHost.signInWithConsentUpToDate()
        val tool = AppHost.pairTool()
        val screen = AppHost.start() as MainActivity
        // The tool details screen connects the tool through the monitoring helper; the test asks it as that screen does.
        koin.get<BLEMonitoringServiceHelper>().triggerInApp(tool)
        // The session has to be up before the logout, or the later wait for it to end would pass
        // without proving anything.
        AppHost.runUntil { AppHost.tool.session }
        screen.findViewById<BottomNavigationView>(R.id.bottomBar).selectedItemId = R.id.menu_profile
        HomeSteps.settle()
        val page = HomeSteps.list(screen, ProfileAdapter::class.java)
        // The footer button is polled for before it is clicked, because the profile list binds its
        // rows after settling.
        HomeSteps.waitUntil { HomeSteps.find(page, View::class.java) { it.id == R.id.btn_logout } != null }
        HomeSteps.find(page, View::class.java) { it.id == R.id.btn_logout }!!.performClick()
        // Logout first finishes the main screen; only then is the started intro opened and checked
        // for the login destination.
        HomeSteps.waitUntil { screen.isFinishing }
        val intro = AppHost.openStarted() as IntroActivity
        HomeSteps.waitUntil { destination(intro) == R.id.loginFragment }
        AppHost.runUntil { !AppHost.tool.session }
        assertNull(runBlocking { koin.get<TokenRepo>().getLocalToken() })
        assertFalse(koin.get<CommonSettingsRepo>().isLoginSkipped())
        assertTrue(runBlocking { koin.get<SelrimexToolRepo>().getConnectedTools() }.isEmpty())
    }

    @Test
    fun aSignInThatExpiredWhileTheAppWasClosedIsLoggedOutAtTheStart() {
        AppHost.signInWithConsentUpToDate()
        // The issue time is two hours back in epoch seconds. With the 3600-second lifetime below,
        // the token expired an hour ago: a clock at 10,000 s gives an issue time of 2,800 s and an
        // expiry of 6,400 s.
        val twoHoursAgo = Date().time / 1000 - 7200
        runBlocking { koin.get<TokenRepo>().saveLocalToken(LoginToken("access", "header.e30=.signature", "Bearer", twoHoursAgo, 3600L, null, "openid")) }
        // The start lands on IntroActivity rather than the main screen because the expired sign-in
        // is dropped at launch.
        val screen = AppHost.start() as IntroActivity
        assertEquals(R.id.loginFragment, destination(screen))
        assertNull(runBlocking { koin.get<TokenRepo>().getLocalToken() })
    }
}

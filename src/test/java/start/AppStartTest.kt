/*
 * Starts the app in a sandbox as from its launcher and checks where each kind of user lands. A
 * fresh install lands on the intro's first fragment, and a signed-in user with current consent
 * lands on the home tab. A third test restarts the Application with the first-start flag set and
 * checks what its wipe keeps. close runs after each test, pass or fail.
 */
package start

import androidx.preference.PreferenceManager
import com.selrimex.toolapp.R
import com.selrimex.toolapp.SelrimexApp
import com.selrimex.toolapp.ui.activities.intro.IntroActivity
import com.selrimex.toolapp.ui.activities.main.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

/** The app's start from its launcher icon, as README's start command runs it. */
@RunWith(AppStartRunner::class)
class AppStartTest {
    @After
    fun close() = AppHost.close()

    @Test
    fun freshInstallReachesTheIntro() {
        // Nothing is prepared before start, so this is the state of a fresh install.
        val screen = AppHost.start()
        AppHost.show(screen, "start-screen")
        // The type check comes first, so a wrong screen fails here with a clear assertion rather
        // than at the cast below.
        assertTrue(screen is IntroActivity)
        assertEquals(R.id.introFragment, (screen as IntroActivity).navController.currentDestination?.id)
    }

    @Test
    fun signedInUserWhoseConsentIsUpToDateReachesHome() {
        // Prepared before start, so the Application's choice of first screen already sees a
        // signed-in user.
        AppHost.signInWithConsentUpToDate()
        val screen = AppHost.start()
        AppHost.show(screen, "start-screen-home")
        assertTrue(screen is MainActivity)
        assertEquals(R.id.menu_home_page, (screen as MainActivity).navController.currentDestination?.id)
        // Besides the destination, the bottom bar's selected item must match, so the tab and the
        // page shown agree.
        assertEquals(R.id.menu_home, screen.findViewById<BottomNavigationView>(R.id.bottomBar).selectedItemId)
    }

    /** The first start of a new version wipes the app's data, keeping only the chosen country and the settings read with it. */
    @Test
    fun theFirstStartWipesTheDataItHadRead() {
        AppHost.signInWithConsentUpToDate()
        // Mode 0 is Context.MODE_PRIVATE.
        val settings = AppHost.app.getSharedPreferences("SELRIMEX-SHARED-PREFS", 0)
        // commit writes synchronously, so the stale key is stored before onCreate runs; apply
        // could still be pending.
        settings.edit().putString("stale", "old").commit()
        val defaults = PreferenceManager.getDefaultSharedPreferences(AppHost.app)
        // The stale key in the default preferences must go too, while isFirsTime is the one key
        // expected to remain.
        defaults.edit().putBoolean("isFirsTime", true).putString("stale", "old").commit()
        // onCreate starts Koin again, and Koin refuses to start while a context is already
        // running, so the running one is stopped first.
        stopKoin()
        (AppHost.app as SelrimexApp).onCreate()
        // The country left by the sign-in setup survives the wipe, as does the intro-seen flag.
        assertEquals("us", settings.getString("chosenCountry", null))
        assertTrue(settings.getBoolean("hasSeenIntroScreens", false))
        assertFalse(settings.contains("stale"))
        // The key set must be exactly the one element isFirsTime; any other default preference
        // left over fails here.
        assertEquals(setOf("isFirsTime"), defaults.all.keys)
    }
}

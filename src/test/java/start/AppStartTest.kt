package start

import com.selrimex.toolapp.R
import com.selrimex.toolapp.ui.activities.intro.IntroActivity
import com.selrimex.toolapp.ui.activities.main.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The app's start from its launcher icon, as README's start command runs it. */
@RunWith(AppStartRunner::class)
class AppStartTest {
    @After
    fun close() = AppHost.close()

    @Test
    fun freshInstallReachesTheIntro() {
        val screen = AppHost.start()
        AppHost.show(screen, "start-screen")
        assertTrue(screen is IntroActivity)
        assertEquals(R.id.introFragment, (screen as IntroActivity).navController.currentDestination?.id)
    }

    @Test
    fun signedInUserWhoseConsentIsUpToDateReachesHome() {
        AppHost.signInWithConsentUpToDate()
        val screen = AppHost.start()
        AppHost.show(screen, "start-screen-home")
        assertTrue(screen is MainActivity)
        assertEquals(R.id.menu_home_page, (screen as MainActivity).navController.currentDestination?.id)
        assertEquals(R.id.menu_home, screen.findViewById<BottomNavigationView>(R.id.bottomBar).selectedItemId)
    }
}

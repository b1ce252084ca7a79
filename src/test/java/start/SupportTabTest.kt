package start

import android.os.Looper
import android.view.View
import com.selrimex.toolapp.R
import com.selrimex.toolapp.ui.activities.main.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The support page, opened from the main screen's bottom bar. */
@RunWith(AppStartRunner::class)
class SupportTabTest {
    @After
    fun close() = AppHost.close()

    @Test
    fun supportTabOpensTheSupportPage() {
        AppHost.signInWithConsentUpToDate()
        val screen = AppHost.start() as MainActivity
        screen.findViewById<BottomNavigationView>(R.id.bottomBar).selectedItemId = R.id.menu_support
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.menu_support, screen.navController.currentDestination?.id)
        assertNotNull(screen.findViewById<View>(R.id.btn_call_us))
    }
}

package start

import android.os.Looper
import android.view.View
import com.selrimex.toolapp.R
import com.selrimex.toolapp.models.LoginToken
import com.selrimex.toolapp.repos.CommonSettingsRepo
import com.selrimex.toolapp.repos.ConsentRepo
import com.selrimex.toolapp.repos.TokenRepo
import com.selrimex.toolapp.ui.activities.main.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import java.util.Date

/** The support page, opened from the main screen's bottom bar. */
@RunWith(AppStartRunner::class)
class SupportTabTest {
    @After
    fun close() = AppHost.close()

    @Test
    fun supportTabOpensTheSupportPage() {
        val koin = GlobalContext.get()
        val now = Date().time
        runBlocking { koin.get<TokenRepo>().saveLocalToken(LoginToken("access", "header.e30=.signature", "Bearer", now / 1000, 3600L, null, "openid")) }
        koin.get<CommonSettingsRepo>().apply {
            hasSeenIntroScreensPref = true
            setChosenCountry("us")
        }
        koin.get<ConsentRepo>().apply {
            lastIsConsentUpToDate = true
            lastCheckedConsent = now
        }
        val screen = AppHost.start() as MainActivity
        screen.findViewById<BottomNavigationView>(R.id.bottomBar).selectedItemId = R.id.menu_support
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.menu_support, screen.navController.currentDestination?.id)
        assertNotNull(screen.findViewById<View>(R.id.btn_call_us))
    }
}

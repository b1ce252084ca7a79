/*
 * The rotary accessory guide is opened from the home tile, which uses a bundled asset, then from
 * the test file server. The bytes the PDF view holds are compared with the asset file each time.
 * It is also opened from a missing file and from a connection that drops mid-body, and both must
 * show the load-error dialog. shownDocument waits for the loading spinner to leave before reading
 * the view, so it is called only after a navigation. The second test sets the chosen country and
 * the default locale, checks the asset path passed as the navigation argument, and restores the
 * locale in finally.
 */
package start

import adapters.HomeAdapter
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.github.barteksc.pdfviewer.PDFView
import com.selrimex.toolapp.R
import com.selrimex.toolapp.ui.activities.main.MainActivity
import directions.GuideDirections
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import com.selrimex.toolapp.repos.CommonSettingsRepo
import java.util.Locale
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** J25: the accessory guides open in the PDF screen, from the app's assets or downloaded from the file server. */
@RunWith(AppStartRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class PdfGuideTest {
    @After
    fun close() = AppHost.close()

    private val rotaryGuide = "pdfs/20211021_31669-Selrimex-RotaryAccyGuide_17x22.pdf"

    private fun shownDocument(screen: MainActivity): ByteArray? {
        // The bytes are read only once the progress bar is gone, that is, after loading ends. The
        // `!!` fails the test if no PDF view is in the window.
        HomeSteps.waitUntil { HomeSteps.find(screen.window.decorView, ProgressBar::class.java) { it.id == R.id.progress_load_pdf_view } == null }
        return HomeSteps.find(screen.window.decorView, PDFView::class.java)!!.document
    }

    @Test
    fun guideTileOpensTheAssetGuideAndARemoteGuideIsDownloaded() {
        AppHost.signInWithConsentUpToDate()
        val screen = AppHost.start() as MainActivity
        val list = HomeSteps.list(screen, HomeAdapter::class.java)
        HomeSteps.rowWith(list, screen.getString(R.string.label_accessory_guide_rotary)).performClick()
        HomeSteps.settle()
        assertEquals(R.id.pdfFragment, screen.navController.currentDestination?.id)
        // The expected bytes come straight from the app's assets, the same file the tile opens.
        val guide = AppHost.app.assets.open(rotaryGuide).use { it.readBytes() }
        assertArrayEquals(guide, shownDocument(screen))

        screen.onBackPressed()
        HomeSteps.settle()
        // The server base URL comes from the files.baseUrl system property. Appending the asset's
        // relative path serves the same file remotely, so the same bytes are expected.
        screen.navController.navigate(GuideDirections(System.getProperty("files.baseUrl") + rotaryGuide, "Remote guide"))
        HomeSteps.settle()
        assertArrayEquals(guide, shownDocument(screen))

        // A guide the server doesn't have (404) is no document: the load error is shown instead.
        screen.onBackPressed()
        HomeSteps.settle()
        // Polls for the latest dialog that is still showing and titled unable-to-load, so a
        // dismissed earlier dialog never satisfies it.
        fun loadErrorShown() = HomeSteps.waitUntil {
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.txt_title)?.text?.toString() == screen.getString(R.string.title_unable_to_load)
        }
        screen.navController.navigate(GuideDirections(System.getProperty("files.baseUrl") + "pdfs/missing.pdf", "Missing guide"))
        loadErrorShown()
        // Cancel dismisses the error dialog, so the next check can only pass on a new one.
        HomeSteps.tap(screen, screen.getString(android.R.string.cancel))

        // So is one whose connection drops in the middle of the file, instead of loading for ever.
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody(Buffer().write(guide)).setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY))
            screen.navController.navigate(GuideDirections(server.url("/guide.pdf").toString(), "Dropped guide"))
            loadErrorShown()
        }
    }

    @Test
    fun inAListCCountryTheRotaryGuideIsTheOneOfTheDeviceLanguage() {
        AppHost.signInWithConsentUpToDate()
        GlobalContext.get().get<CommonSettingsRepo>().setChosenCountry("fr")
        val language = Locale.getDefault()
        // The locale is switched before start so the app picks the language-specific guide.
        // finally restores it even if an assertion fails.
        Locale.setDefault(Locale.FRENCH)
        try {
            val screen = AppHost.start() as MainActivity
            HomeSteps.rowWith(HomeSteps.list(screen, HomeAdapter::class.java), screen.getString(R.string.label_accessory_guide_rotary)).performClick()
            HomeSteps.settle()
            // The path is read from the back-stack entry's "path" argument, not from the loaded
            // view, so no file has to load.
            val path = screen.navController.currentBackStackEntry!!.arguments!!.getString("path")
            assertEquals("file:///android_asset/pdfs/PRJ210290_DR_RotaryAccyGuide_FR_A1-01_DIGI_compressed.pdf", path)
        } finally {
            Locale.setDefault(language)
        }
    }
}

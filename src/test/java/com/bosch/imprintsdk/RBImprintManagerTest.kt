/*
 * Runs RBImprintManager against a MockWebServer under Robolectric. A fetch collects every success
 * callback up to the first non-stale one. The tests check the order of stale and fresh results,
 * the request sent, and the content found by page name and locale.
 */
package com.bosch.imprintsdk

import android.app.Application
import android.os.Looper
import com.bosch.imprintsdk.models.domain.Imprint
import network.ImprintRequest
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Locale

/** RBImprintManager falls back from the backend to the cached copy, and from there to the offline asset. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RBImprintManagerTest {

    /**
     * The server starts and the base URL property is set in this initializer, before the manager
     * below is built, because fields initialise in declaration order.
     */
    private val server = MockWebServer().apply {
        start()
        System.setProperty(ImprintRequest.BASE_URL_SETTING, url("/api/").toString())
    }

    private val manager = RBImprintManager(
        ImprintOptions(imprintId = "107", apiKey = "key", offlineFileName = "imprint_cache/selrimex-legal-cache-de.json"),
        RuntimeEnvironment.getApplication()
    )

    @After
    fun tearDown() {
        // Clearing the property keeps this base URL from reaching other tests in the same JVM.
        System.clearProperty(ImprintRequest.BASE_URL_SETTING)
        server.shutdown()
    }

    /** Every callback of one fetch, up to the first one that is not a stale copy. */
    private fun fetch(): List<Pair<Imprint, Boolean>> {
        val calls = mutableListOf<Pair<Imprint, Boolean>>()
        // Any error callback fails the fetch with an AssertionError.
        manager.fetchImprint({ imprint, stale -> calls += imprint to stale }, { throw AssertionError(it) })
        // The loop idles the main looper so that callbacks posted there run. It stops at the first
        // non-stale result or after 10 s, and the assertions then fail on whatever has arrived.
        val end = System.currentTimeMillis() + 10_000
        while (calls.none { !it.second } && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return calls
    }

    /**
     * getValue throws if the page or the locale is missing; pages are looked up by lower-case
     * name, so the JSON's "Imprint" is read as "imprint".
     */
    private fun Imprint.content(page: String, locale: Locale) = pages.getValue(page).getValue(locale).content

    @Test
    fun theBackendsImprintIsDeliveredAndCachedForWhenTheBackendIsDown() {
        server.enqueue(MockResponse().setBody(
            """{"version":"2.1","entries":[{"localeCode":"en_US","pages":[{"name":"Imprint","content":"<p>Fresh</p>"}]}]}"""))
        val fresh = fetch()
        assertEquals(listOf(false), fresh.map { it.second })
        assertEquals("<p>Fresh</p>", fresh[0].first.content("imprint", Locale("en", "US")))
        val request = server.takeRequest()
        assertEquals("/api/imprints/107", request.path)
        assertEquals("key", request.getHeader("X-Api-Key"))

        // With the server down, the second fetch can only fail, so its non-stale result has to
        // come from the cache.
        server.shutdown()
        // the cached copy comes at once as stale, then again in place of the failed fetch
        val cached = fetch()
        assertEquals(listOf(true, false), cached.map { it.second })
        assertEquals("2.1", cached.last().first.version)
        assertEquals("<p>Fresh</p>", cached.last().first.content("imprint", Locale("en", "US")))
    }

    @Test
    fun withoutBackendAndCacheTheOfflineAssetIsRead() {
        server.shutdown()
        val offline = fetch()
        assertEquals(listOf(false), offline.map { it.second })
        val imprint = offline[0].first
        assertEquals("1.0", imprint.version)
        assertTrue(imprint.content("imprint", Locale("de", "DE")).contains("Impressum"))
        assertTrue(imprint.content("privacy policy", Locale("de", "DE")).contains("id=\"anAnchor\""))
    }
}

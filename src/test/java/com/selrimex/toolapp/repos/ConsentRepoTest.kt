/*
 * Tests ConsentRepo's decision, using a MockWebServer that serves both the consent and the imprint
 * endpoints; their URLs reach the app through system properties that are set before Koin starts.
 * Some countries are decided on the device without any request. Others ask the service with the
 * saved token, and saving consent there first fetches the imprint version and then posts it. The
 * last test checks that the analytics instance dispatches only the event sent after consent was
 * reset for an allowed country.
 */
package com.selrimex.toolapp.repos

import android.app.Application
import app.analytics.AnalyticsEvent
import app.analytics.ConsentUpdater
import app.home.items.SuccessResult
import com.selrimex.toolapp.models.ConsentStatus
import com.tealium.core.Environment
import com.tealium.core.Tealium
import com.tealium.core.TealiumConfig
import com.tealium.core.consent.ConsentPolicy
import com.tealium.core.consent.consentManagerPolicy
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
import org.robolectric.annotation.Config
import util.trackEvent
import java.util.Date

/** ConsentRepo's decision by the country lists, and through the consent service for the others. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConsentRepoTest {
    /**
     * The server is started and the properties are set inside this initializer, so they are in
     * place before startRepos runs below and whenever the repos read them.
     */
    private val server = MockWebServer().apply {
        start()
        System.setProperty("consent.baseUrl", url("/consent/").toString())
        System.setProperty(ImprintRequest.BASE_URL_SETTING, url("/imprint/").toString())
    }
    private val koin = startRepos()
    private val settings = koin.get<CommonSettingsRepo>()
    private val consent = koin.get<ConsentRepo>()

    @After
    fun tearDown() {
        koin.stopRepos()
        server.shutdown()
        // The properties are cleared so that later tests in the same JVM do not point at a server
        // that has been shut down.
        System.clearProperty("consent.baseUrl")
        System.clearProperty(ImprintRequest.BASE_URL_SETTING)
    }

    @Test
    fun listFCountriesAreConsentedAndListECountriesConsentOnTheDevice() = runOffMain {
        settings.setChosenCountry("au")
        assertEquals(ConsentStatus.UP_TO_DATE, consent.isConsentUpToDate())
        settings.setChosenCountry("ie")
        assertEquals(ConsentStatus.NOT_CONSENTED, consent.isConsentUpToDate())
        assertTrue(consent.saveConsent() is SuccessResult)
        assertEquals(ConsentStatus.UP_TO_DATE, consent.isConsentUpToDate())
        // A request count of zero shows that both countries were decided on the device, even when
        // consent was saved.
        assertEquals(0, server.requestCount)
    }

    @Test
    fun otherCountriesAskTheConsentServiceAndPostTheImprintVersion() = runOffMain {
        settings.setChosenCountry("us")
        // The token is valid from now for an hour, so the consent check carries it.
        koin.get<TokenRepo>().saveLocalToken(token(Date().time / 1000, 3600))
        // A 404 carrying this error message is read as not consented, not as a failure.
        server.enqueue(MockResponse().setResponseCode(404).setBody("""{"error":{"message":"user has not consented"}}"""))
        assertEquals(ConsentStatus.NOT_CONSENTED, consent.isConsentUpToDate())
        val check = server.takeRequest()
        // The userId comes from the token's sub claim, and the imprint id is 76.
        assertEquals("/consent/consent?userId=user-1&imprintId=76", check.path)
        assertEquals("Bearer access", check.getHeader("Authorization"))

        // saveConsent first fetches the imprint to learn its version (2.1 here), then posts the
        // consent; a 409 for an already recorded consent still counts as success.
        server.enqueue(MockResponse().setBody("""{"version":"2.1","entries":[{"localeCode":"en_US","pages":[{"name":"Imprint","content":"<p>x</p>"}]}]}"""))
        server.enqueue(MockResponse().setResponseCode(409).setBody("""{"error":{"message":"user has already recorded consent"}}"""))
        assertTrue(consent.saveConsent() is SuccessResult)
        assertEquals("/imprint/imprints/76", server.takeRequest().path)
        val post = server.takeRequest().body.readUtf8()
        assertTrue(post, post.contains(""""userId":"user-1"""") && post.contains(""""imprintId":"76"""") && post.contains(""""version":"2.1""""))

        // the recorded consent serves for the day without asking again
        assertEquals(ConsentStatus.UP_TO_DATE, consent.isConsentUpToDate())
        // Three requests in all: the check, the imprint fetch and the post, with no request for
        // the last status check.
        assertEquals(3, server.requestCount)
    }

    @Test
    fun theTrackerTakesEventsOnlyOutsideTheExcludedCountries() {
        // A tracker with a GDPR consent policy is placed on ConsentUpdater, and its dispatched
        // list is what the assertion reads.
        val tealium = Tealium.create("test", TealiumConfig(RuntimeEnvironment.getApplication(), "a", "p", Environment.QA)
            .apply { consentManagerPolicy = ConsentPolicy.GDPR })
        ConsentUpdater.tealium = tealium
        settings.setChosenCountry("de")
        consent.resetConsent(true)
        trackEvent(AnalyticsEvent.ScreenEvent.HomeScreen.instance)
        settings.setChosenCountry("us")
        consent.resetConsent(true)
        trackEvent(AnalyticsEvent.ActionEvent.HomeMenu.instance)
        // Only the event tracked after the US reset was dispatched; the one tracked under de was
        // dropped.
        assertEquals(listOf(AnalyticsEvent.ActionEvent.HomeMenu.instance.eventName), tealium.dispatched.map { it.name })
    }
}

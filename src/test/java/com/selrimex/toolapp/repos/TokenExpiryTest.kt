/*
 * Checks login state against token timing, with a fresh Koin from startRepos in each test and the
 * suspend repo calls run through runOffMain.
 */
package com.selrimex.toolapp.repos

import android.app.Application
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

/** CommonSettingsRepo.isLoggedIn: a token counts until not_before + id_token_expires_in; an expired one logs out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TokenExpiryTest {
    private val koin = startRepos()
    private val settings = koin.get<CommonSettingsRepo>()
    private val tokens = koin.get<TokenRepo>()

    @After
    fun tearDown() = koin.stopRepos()

    @Test
    fun aTokenCountsUntilItExpiresAndAnExpiredOneIsCleared() = runOffMain {
        settings.setChosenCountry("us")
        assertFalse(settings.isLoggedIn())
        val now = Date().time / 1000
        // Valid from 100 s ago for 3600 s, so the token ends 3500 s from now and the user is
        // logged in.
        tokens.saveLocalToken(token(now - 100, 3600))
        assertTrue(settings.isLoggedIn())

        // Valid from 3600 s ago for 3600 s, so the token ends now; the user counts as logged out
        // and the stored token is removed.
        tokens.saveLocalToken(token(now - 3600, 3600))
        assertFalse(settings.isLoggedIn())
        assertNull(tokens.getLocalToken())
    }

    @Test
    fun aSkippedLoginOrAListECountryNeedsNoToken() = runOffMain {
        settings.setChosenCountry("us")
        settings.setLoginSkipped(true)
        assertTrue(settings.isLoggedIn())
        settings.setLoginSkipped(false)
        // A list E country needs no token even with the skip turned off.
        settings.setChosenCountry("ie")
        assertTrue(settings.isLoggedIn())
    }
}

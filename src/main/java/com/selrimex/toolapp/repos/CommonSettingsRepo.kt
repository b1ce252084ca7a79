/*
 * Keeps the chosen country and a login-skipped flag in shared preferences and answers login and
 * consent questions from them. Each country check lowercases the stored country and looks it up in
 * one of the ConsentExclusions lists. isLoggedIn treats a skipped login or a list E country as
 * logged in and otherwise checks the local token's expiry. An expired token triggers logout, which
 * marks each connected tool as disconnected, saves it and drops its BLE link, then clears the
 * token and the skip flag.
 */
package com.selrimex.toolapp.repos

import com.selrimex.toolapp.db.SelrimexSharedPreferences
import com.selrimex.toolapp.helpers.logWithDefaults
import com.selrimex.toolapp.models.LoginToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.consent.ConsentExclusions
import preferences.BooleanPreference
import preferences.StringPreference
import app.catalog.DateHelper
import java.util.Date

class CommonSettingsRepo(sharedPreferences: SelrimexSharedPreferences,
                         private val tokenRepo: TokenRepo,
                         private val dateHelper: DateHelper,
                         private val bleConnectionRepo: BLEConnectionRepo,
                         private val toolRepo: SelrimexToolRepo
) {

    @get:JvmName("chosenCountryPref") @set:JvmName("chosenCountryPref") private var chosenCountry by StringPreference("chosenCountry", sharedPreferences)
    var hasSeenIntroScreensPref by BooleanPreference("hasSeenIntroScreens", sharedPreferences)
    @set:JvmName("loginSkippedPref") private var loginSkipped by BooleanPreference("loginSkipped", sharedPreferences)

    /** Whether the intro may end after the country picker: the login was skipped in this run of the app. */
    fun canSkipLogin(): Boolean = isLoginSkipped()

    /** Whether consent comes before the login: list E needs no login and keeps consent on the device. */
    fun needsLegalBeforeLogin(): Boolean = isChosenCountryInListE()

    fun isChosenCountryInListC(): Boolean {
        // The stored value is lowercased before lookup, so "DE" matches an entry "de"; the other
        // list checks work the same way.
        return ConsentExclusions.listC.contains(getChosenCountry().lowercase())
    }

    fun isChosenCountryInListE(): Boolean {
        return ConsentExclusions.listE.contains(getChosenCountry().lowercase())
    }

    fun isChosenCountryInListF(): Boolean {
        return ConsentExclusions.listF.contains(getChosenCountry().lowercase())
    }

    fun isChosenCountryInListG(): Boolean {
        return ConsentExclusions.listG.contains(getChosenCountry().lowercase())
    }

    /**
     * The skip and list E checks run before the token read, so those users never need a token.
     * Example: notBefore 1000 and expiresIn 3600 count as valid while the current epoch second is
     * below 4600.
     */
    suspend fun isLoggedIn(): Boolean = withContext(Dispatchers.Default){
        return@withContext when {
            isLoginSkipped() -> true
            isChosenCountryInListE() -> true
            else -> {
                val token: LoginToken? = tokenRepo.getLocalToken()
                when {
                    token == null -> false
                    // token validity is compared in epoch seconds
                    token.notBefore + token.expiresIn > Date().time / 1000 -> true
                    else -> {
                        // Only a present but expired token reaches this branch, so a plain status
                        // check can disconnect tools as a side effect.
                        logout()
                        false
                    }
                }
            }
        }
    }

    suspend fun logout() {
        logWithDefaults("Not Logged in... Logging out")
        toolRepo.getConnectedTools().forEach {
            it.isConnected = false
            it.isHibernating = false
            toolRepo.setTool(it)
            bleConnectionRepo.disconnect(it)
        }
        tokenRepo.saveLocalToken(null)
        // Clearing the flag stops the next isLoggedIn from returning true through the skip branch.
        setLoginSkipped(false)
    }

    fun getChosenCountry(): String = chosenCountry

    fun setChosenCountry(value: String) {
        chosenCountry = value
    }

    fun isLoginSkipped(): Boolean = loginSkipped

    fun setLoginSkipped(value: Boolean) {
        loginSkipped = value
    }
}

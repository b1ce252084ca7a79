/*
 * Chooses the next intro screen from settings and consent state, given the screen currently shown,
 * which is null at startup. An unseen intro takes priority over everything else. When not logged
 * in, the order is country picker, then the legal screen if one is required, then login. Once
 * logged in, only outdated consent leads to the legal screen, and null tells the caller to open
 * the main screen.
 */
package com.selrimex.toolapp.ui.activities.intro

import androidx.lifecycle.ViewModel
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDestination
import androidx.navigation.NavDirections
import com.selrimex.toolapp.R
import com.selrimex.toolapp.models.ConsentStatus
import com.selrimex.toolapp.repos.CommonSettingsRepo
import com.selrimex.toolapp.repos.ConsentRepo
import util.navDirectionsTo

class IntroActivityViewModel(
    private val commonSettingsRepo: CommonSettingsRepo,
    private val consentRepo: ConsentRepo
) : ViewModel() {

    /**
     * The checks run in a fixed order and the first match returns. Example: intro seen, not logged
     * in, current null, chosen country blank gives the country picker; with a country set and no
     * legal requirement it gives the login screen.
     */
    suspend fun nextDestination(currentDestination: NavDestination?): NavDirections? {
        if (!commonSettingsRepo.hasSeenIntroScreensPref) {
            return navDirectionsTo(R.id.introFragment)
        }

        if (currentDestination?.id == R.id.countryPickerFragment) {
            // After the country picker, a user allowed to skip login leaves the intro flow
            // entirely.
            if (commonSettingsRepo.canSkipLogin()) {
                return null
            }

            if (commonSettingsRepo.needsLegalBeforeLogin()) {
                return ActionOnlyNavDirections(R.id.action_countryPickerFragment_to_legalFragment)
            } else {
                return ActionOnlyNavDirections(R.id.action_countryPickerFragment_to_loginFragment)
            }

        }

        if (!commonSettingsRepo.isLoggedIn()) {
            if (currentDestination?.id == R.id.introFragment) {
                return ActionOnlyNavDirections(R.id.action_introFragment_to_countryPickerFragment)
            }
            // On the login screen the country and legal checks are skipped, so login directions
            // are returned again.
            if (currentDestination?.id != R.id.loginFragment) {
                if (commonSettingsRepo.getChosenCountry().isBlank()) {
                    return navDirectionsTo(R.id.countryPickerFragment)
                }
                if (commonSettingsRepo.needsLegalBeforeLogin()) {
                    return navDirectionsTo(R.id.legalFragment)
                }
            }

            return navDirectionsTo(R.id.loginFragment)
        } else {
            val consentStatus = consentRepo.isConsentUpToDate()

            // CONSENT_FAILED is handled like UP_TO_DATE, so a failed consent check does not keep
            // the user in the intro flow.
            if (consentStatus == ConsentStatus.UP_TO_DATE ||
                consentStatus == ConsentStatus.CONSENT_FAILED) {
                return null
            }

            // Consent is outdated: continue to the legal screen
            return if (currentDestination?.id == R.id.loginFragment) {
                // From login or the web view an explicit action leads to the legal screen; from
                // any other screen it is reached directly.
                ActionOnlyNavDirections(R.id.action_loginFragment_to_legalFragment)
            } else if (currentDestination?.id == R.id.webviewFragment) {
                ActionOnlyNavDirections(R.id.action_webviewFragment_to_legalFragment)
            } else {
                navDirectionsTo(R.id.legalFragment)
            }
        }
    }
}

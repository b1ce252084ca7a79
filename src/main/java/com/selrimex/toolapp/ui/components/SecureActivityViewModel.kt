/*
 * Returns true when the intro must be shown: the intro screens were never seen, the user is not
 * logged in, or the consent status is neither up to date nor failed.
 */
package com.selrimex.toolapp.ui.components

import androidx.lifecycle.ViewModel
import com.selrimex.toolapp.models.ConsentStatus
import com.selrimex.toolapp.repos.CommonSettingsRepo
import com.selrimex.toolapp.repos.ConsentRepo

open class SecureActivityViewModel(
    val commonSettingsRepo: CommonSettingsRepo,
    private val consentRepo: ConsentRepo,
) : ViewModel() {
    suspend fun shouldShowIntroFlow(): Boolean {
        if (!commonSettingsRepo.hasSeenIntroScreensPref) return true
        if (!commonSettingsRepo.isLoggedIn()) return true

        // perform consent check
        return when (consentRepo.isConsentUpToDate()) {
            // A failed consent check is treated like an up-to-date one, so the failure does not
            // send the user back into the intro.
            ConsentStatus.UP_TO_DATE, ConsentStatus.CONSENT_FAILED -> false
            else -> true
        }
    }
}

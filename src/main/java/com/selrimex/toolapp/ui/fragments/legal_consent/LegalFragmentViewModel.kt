/*
 * Holds the legal consent screen's state: two read flags that together decide whether accept is
 * enabled, and a nullable consent status loaded from the consent repository. ConsentModel's
 * setters write the flags and recompute acceptEnabled. Code that sets hasReadTerms or
 * hasReadPrivacy directly must call updateAcceptEnabled itself. Saving consent and logging out go
 * through the two repositories.
 */
package com.selrimex.toolapp.ui.fragments.legal_consent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrimex.toolapp.models.ConsentStatus
import com.selrimex.toolapp.repos.CommonSettingsRepo
import com.selrimex.toolapp.repos.ConsentRepo
import kotlinx.coroutines.launch

class LegalFragmentViewModel(
    val consentRepo: ConsentRepo,
    private val commonSettingsRepo: CommonSettingsRepo
) :
    ViewModel() {

    var hasReadTerms = false
    var hasReadPrivacy = false

    private val mutableAcceptEnabled = MutableLiveData<Boolean>()
    private val mutableConsentStatus = MutableLiveData<ConsentStatus?>()

    val acceptEnabled: LiveData<Boolean>
        get() = mutableAcceptEnabled

    val consentStatus: LiveData<ConsentStatus?>
        get() = mutableConsentStatus

    fun updateAcceptEnabled() {
        // Accept is enabled only when both flags are true. setValue must run on the main thread.
        mutableAcceptEnabled.value = hasReadTerms && hasReadPrivacy
    }

    fun checkConsentStatus() {
        // Posting null first makes observers see an unknown status until the check finishes.
        mutableConsentStatus.postValue(null)
        viewModelScope.launch {
            val updated = consentRepo.isConsentUpToDate()
            mutableConsentStatus.postValue(updated)
        }
    }

    /** The screen's two boxes: ticking both enables accept. */
    val consentModel = ConsentModel()

    inner class ConsentModel {
        var termsOfUseConsent: Boolean
            get() = hasReadTerms
            set(value) {
                hasReadTerms = value
                updateAcceptEnabled()
            }

        var privacyPolicyConsent: Boolean
            get() = hasReadPrivacy
            set(value) {
                hasReadPrivacy = value
                updateAcceptEnabled()
            }
    }

    /** Saves the consent, then calls onSuccess or onError on the main thread. */
    fun flagHasConsented(onSuccess: () -> Unit, onError: (Exception) -> Unit) {
        // Because the save runs in viewModelScope, it is cancelled when the ViewModel is cleared.
        viewModelScope.launch { flagHasConsented(this@LegalFragmentViewModel, onError, onSuccess) }
    }

    suspend fun logout() {
        commonSettingsRepo.logout()
        consentRepo.resetConsent(true)
    }
}

/*
 * Holds the profile screen state along with the repositories that the fragment uses directly.
 * updateProfileState reads the stored token and the chosen country, then publishes one of three
 * ProfileState variants to profileState. logout clears the cached materials, the settings session
 * and the consent state. vScroll only stores a scroll offset for the view.
 */
package com.selrimex.toolapp.ui.fragments.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrimex.toolapp.helpers.logInfo
import com.selrimex.toolapp.notifications.NotificationManager
import com.selrimex.toolapp.repos.CommonSettingsRepo
import com.selrimex.toolapp.repos.ConsentRepo
import com.selrimex.toolapp.repos.MaterialRepo
import com.selrimex.toolapp.repos.TokenRepo
import kotlinx.coroutines.launch
import state.ProfileState
import java.util.Locale

class ProfilePageViewModel(
    val tokenRepo: TokenRepo,
    val consentRepo: ConsentRepo,
    val commonSettingsRepo: CommonSettingsRepo,
    val notificationManager: NotificationManager,
    private val materialRepo: MaterialRepo
) : ViewModel() {
    val profileState = MutableLiveData<ProfileState>()

    var vScroll: Int = 0

    fun updateProfileState() = viewModelScope.launch {
        // Combines the device language with the chosen country; for example, language "en" and
        // country "ca" give an en_CA locale, whose display country fills the country row.
        val locale = Locale(
            Locale.getDefault().language,
            commonSettingsRepo.getChosenCountry()
        )

        val token = tokenRepo.getLocalToken()

        // A missing local token means the user is not logged in. isChosenCountryInListE then
        // chooses Unknown over Guest, and neither of these variants shows product registration.
        if (token == null) {

            logInfo("Guest User")
            if (commonSettingsRepo.isChosenCountryInListE()) {
                profileState.value = ProfileState.Unknown(
                    locale,
                    notificationManager.areNotificationsEnabled(),
                    false
                )
            } else {
                profileState.value = ProfileState.Guest(
                    locale,
                    notificationManager.areNotificationsEnabled(),
                    false
                )
            }
        } else {
            profileState.value = ProfileState.LoggedIn(
                token.firstName,
                token.lastName,
                token.primaryEmail,
                locale,
                notificationManager.areNotificationsEnabled(),
                showProductRegistration
            )
        }
    }

    /**
     * A suspend function, so the fragment's logout waits for all three resets before it starts the
     * intro screen.
     */
    suspend fun logout() {
        materialRepo.materials = null
        commonSettingsRepo.logout()
        consentRepo.resetConsent(true)
    }

    /**
     * True only for US or Canada, ignoring case: a chosen country of "US" lowercases to "us" and
     * matches.
     */
    private val showProductRegistration
        get() = listOf("us", "ca").contains(commonSettingsRepo.getChosenCountry().lowercase())
}

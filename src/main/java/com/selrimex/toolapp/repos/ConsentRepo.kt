/*
 * Decides whether the user's consent is current and records new consent, keeping the last known
 * status in shared-preference fields. isConsentUpToDate returns early for countries in list F,
 * answers from a local flag for users who skipped login or whose country is in list E, and
 * otherwise runs ConsentStatusFetch, which reads and writes lastIsConsentUpToDate and
 * lastCheckedConsent through this repo. saveConsent uses the same skipped-login and list-E split:
 * it either sets the local flag or posts a ConsentForm built from the stored token and imprint
 * data. resetConsent clears all four preferences, so the next fetch sees a status that is not up
 * to date.
 */
package com.selrimex.toolapp.repos

import app.analytics.ConsentUpdater
import api.ConsentApi
import com.selrimex.toolapp.db.SelrimexSharedPreferences
import com.selrimex.toolapp.exceptions.ConsentException
import com.selrimex.toolapp.exceptions.ImprintException
import com.selrimex.toolapp.exceptions.TokenException
import com.selrimex.toolapp.helpers.ExceptionHelper
import com.selrimex.toolapp.helpers.logThrowable
import com.selrimex.toolapp.helpers.logWithDefaults
import com.selrimex.toolapp.models.ConsentForm
import com.selrimex.toolapp.models.ConsentStatus
import com.selrimex.toolapp.models.LoginToken
import com.selrimex.toolapp.models.net_error.consent.ConsentErrorBody
import app.consent.ConsentStatusMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import preferences.BooleanPreference
import preferences.LongPreference
import app.home.items.FailureResult
import app.home.items.LoadingResult
import app.home.items.Result
import app.home.items.SuccessResult
import app.catalog.DateHelper

class ConsentRepo(
    val consentService: ConsentApi,
    private val tokenRepo: TokenRepo,
    val imprintRepo: ImprintRepo,
    private val dateHelper: DateHelper,
    val commonSettingsRepo: CommonSettingsRepo,
    sharedPreferences: SelrimexSharedPreferences,
) {
    /**
     * Epoch milliseconds of the last status check; ConsentStatusFetch compares it with the current
     * time against a one-day window, and 0 after a reset counts as long ago.
     */
    var lastCheckedConsent: Long by LongPreference("lastCheckedConsent", sharedPreferences)
    var hasSeenConsentAtLeastOnce: Boolean by BooleanPreference("hasSeenConsentAtLeastOnce", sharedPreferences)
    var lastIsConsentUpToDate: Boolean by BooleanPreference("lastIsConsentUpToDate", sharedPreferences)
    /**
     * The only consent record for users who skipped login or whose country is in list E; the
     * server is never asked for them.
     */
    private var skippedLoginConsentSeen: Boolean by BooleanPreference("skippedLoginConsent", sharedPreferences)

    /**
     * Resolved on first access by blocking the calling thread. With no local token, the access
     * throws TokenException.NotFound, and because lazy keeps no failed result, a later access
     * tries again.
     */
    val token: LoginToken by lazy { runBlocking { tokenRepo.getLocalToken() } ?: throw TokenException.NotFound }

    fun resetConsent(shouldUpdateCache: Boolean) {
        lastCheckedConsent = 0L
        lastIsConsentUpToDate = false
        skippedLoginConsentSeen = false
        hasSeenConsentAtLeastOnce = false
        if (shouldUpdateCache) ConsentUpdater.instance.updateConsent()
    }

    suspend fun isConsentUpToDate(): ConsentStatus {
        // List F is checked first, so a list-F country counts as up to date even when login was
        // skipped.
        return if (commonSettingsRepo.isChosenCountryInListF()) {
            ConsentStatus.UP_TO_DATE
        } else if (commonSettingsRepo.isLoginSkipped() ||
            commonSettingsRepo.isChosenCountryInListE()
        ) {
            return if (skippedLoginConsentSeen) ConsentStatus.UP_TO_DATE
            else ConsentStatus.NOT_CONSENTED
        } else {
            // With forceRefresh false, a stored up-to-date status younger than a day is kept. A
            // LoadingResult maps to null and so, like a failure, to CONSENT_FAILED.
            when (val consentResult = ConsentStatusFetch(
                this,
                false,
                ConsentStatusMapper(dateHelper)
            ).execute()) {
                is LoadingResult -> null
                is SuccessResult -> if (consentResult.result) ConsentStatus.UP_TO_DATE else ConsentStatus.NOT_CONSENTED
                is FailureResult -> ConsentStatus.CONSENT_FAILED
            } ?: ConsentStatus.CONSENT_FAILED
        }
    }

    suspend fun saveConsent(): Result<Unit> {
        return withContext(Dispatchers.IO) {
            // Same condition as in isConsentUpToDate, so the flag set here is exactly the one that
            // check reads.
            if (commonSettingsRepo.isLoginSkipped() || commonSettingsRepo.isChosenCountryInListE()) {
                skippedLoginConsentSeen = true
                return@withContext SuccessResult(Unit)
            }
            val countryId =
                imprintRepo.getCountryId() ?: return@withContext FailureResult<Unit>(ImprintException.CountryNotSupported)
            // A loading result is accepted only if it carries an interim value.
            val version = when (val versionResult = imprintRepo.getVersion()) {
                is SuccessResult -> versionResult.result
                is FailureResult -> return@withContext FailureResult(versionResult.exception)
                is LoadingResult -> versionResult.interResult ?: return@withContext FailureResult(Exception("Loading Value Null"))
            }

            try {
                // Reading token here can throw; the catch below turns that into a FailureResult.
                val consent = ConsentForm(
                    appId = "com.selrimex.toolapp",
                    userId = token.userId,
                    imprintId = countryId,
                    version = version,
                    email = token.primaryEmail
                )
                val saveConsentCall = consentService.postConsent(consent)
                // execute() is a blocking call, which is why the block runs on Dispatchers.IO.
                val response = saveConsentCall.execute()
                if (response.isSuccessful()) {
                    "Consent Response".logWithDefaults { response.body()?.toString() }
                    // Once set, a later IO error during a status check yields a failure instead of
                    // showing consent again.
                    hasSeenConsentAtLeastOnce = true
                    lastIsConsentUpToDate = true
                    SuccessResult(Unit)
                } else {
                    val errBodyString = response.errorBody()?.string() ?: "No Error Body"
                    // Any null along the parse chain, such as an unparseable body or no message,
                    // gives false.
                    val consentOk =
                        with(ExceptionHelper) { errBodyString.fromJson<ConsentErrorBody>() }?.error?.message?.contains(
                            "user has already recorded consent"
                        ) ?: false
                    if (consentOk) {
                        lastIsConsentUpToDate = true
                        SuccessResult(Unit)
                    } else {
                        // If the user has saved a duplicate consent go on, otherwise return
                        FailureResult(ConsentException.SaveError(response))
                    }
                }
            } catch (e: Exception) {
                // Token, network and parsing failures are all returned as FailureResult rather than
                // thrown.
                e.logThrowable()
                FailureResult(e)
            }
        }
    }
}

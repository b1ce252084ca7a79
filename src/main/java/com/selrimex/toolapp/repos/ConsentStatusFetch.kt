/*
 * Fills in the consent-status steps for CachedResource: it reads and writes the stored status
 * through ConsentRepo's preference-backed fields, decides when that status is stale, and asks the
 * consent API for the current one. The mapper is passed to CachedResource together with the
 * ConsentHolder and ConsentStatusBrief types. A server "not consented" error is turned into a
 * successful ConsentHolder(false, false). An IO failure is treated the same way only while the
 * user has never seen consent.
 */
package com.selrimex.toolapp.repos

import com.selrimex.toolapp.db.resources.CachedResource
import com.selrimex.toolapp.exceptions.ConsentException
import com.selrimex.toolapp.exceptions.ImprintException
import com.selrimex.toolapp.helpers.ExceptionHelper
import com.selrimex.toolapp.helpers.logThrowable
import com.selrimex.toolapp.helpers.logWithDefaults
import com.selrimex.toolapp.models.ConsentHolder
import com.selrimex.toolapp.models.net_error.consent.ConsentErrorBody
import app.consent.ConsentStatusBrief
import app.consent.ConsentStatusMapper
import app.home.items.FailureResult
import app.home.items.Result
import app.home.items.SuccessResult
import java.io.IOException
import java.util.Date

class ConsentStatusFetch(
    private val consentRepo: ConsentRepo,
    private val forceRefresh: Boolean,
    mapper: ConsentStatusMapper
) : CachedResource<ConsentHolder, ConsentStatusBrief, Boolean>(mapper){
    /** The status last fetched, as ConsentRepo keeps it. */
    override fun fetchFromDb() = ConsentStatusBrief(consentRepo.lastIsConsentUpToDate, consentRepo.lastCheckedConsent)

    /** A status that is up to date serves for a day unless a refresh is forced; any other is fetched again. */
    override fun shouldFetchFromNetwork(dbValue: ConsentStatusBrief) =
        forceRefresh || !dbValue.consentUpToDate || Date().time - dbValue.lastChecked >= 24 * 60 * 60 * 1000L

    override fun saveToDb(dbModel: ConsentStatusBrief) {
        consentRepo.lastIsConsentUpToDate = dbModel.consentUpToDate
        consentRepo.lastCheckedConsent = dbModel.lastChecked
    }

    override fun fetchFromNetwork(): Result<ConsentHolder> {
        // A missing country fails before any network call.
        val imprintId = consentRepo.imprintRepo.getCountryId() ?: return FailureResult(ImprintException.CountryNotSupported)

        return try {
            val consentStatusCall = consentRepo.consentService.getConsentStatus(consentRepo.token.userId, imprintId)
            val resp = consentStatusCall.execute()
            "Consent Check".logWithDefaults { resp.body()?.toString() + " -- " + resp.raw().code }
            // A successful reply without imprintLatestVersion is handled like an error reply.
            if (!resp.isSuccessful || resp.body()?.imprintLatestVersion == null) {
                try {
                    // Any exception from closing the raw body is only logged, so the error
                    // handling goes on.
                    resp.raw().body?.close()
                } catch (e: Exception) { e.logThrowable() }

                val errBodyString = resp.errorBody()?.string() ?: "No Error Body"
                // Null when the error body cannot be parsed or has no message; only an explicit
                // match counts.
                val notConsented = with(ExceptionHelper) { errBodyString.fromJson<ConsentErrorBody>() }?.error?.message?.contains("not consented")
                if (notConsented == true) return SuccessResult(ConsentHolder(false, false))

                FailureResult(ConsentException.CheckError(resp))
            } else SuccessResult(resp.body())
        } catch (e: IOException) {
            e.logThrowable("Consent IO Error")
            // On a first start with no network, consent is shown; after consent has been seen
            // once, the failure is passed on instead.
            if (!consentRepo.hasSeenConsentAtLeastOnce) {
                "Has Not Seen Consent... Showing".logWithDefaults() // If our calls fail on the first start do consent anyway
                SuccessResult(ConsentHolder(false, false))
            } else {
                "Skipping Consent".logWithDefaults()
                FailureResult(ConsentException.General(e))
            }
        }
    }
}

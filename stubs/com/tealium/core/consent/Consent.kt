// Stand-in for the Tealium tracking SDK's consent module (com.tealium.core.consent; not served by
// any registry): the user's consent status and categories, and the policy a config asks for.
package com.tealium.core.consent

import com.tealium.core.TealiumConfig

enum class ConsentStatus { UNKNOWN, CONSENTED, NOT_CONSENTED }

enum class ConsentCategory {
    AFFILIATES, ANALYTICS, BIG_DATA, CDP, COOKIEMATCH, CRM, DISPLAY_ADS, EMAIL, ENGAGEMENT, MOBILE,
    MONITORING, PERSONALIZATION, SEARCH, SOCIAL, MISC;

    companion object
}

/**
 * Only GDPR here; the SDK's ConsentPolicy also has CCPA.
 */
enum class ConsentPolicy { GDPR }

var TealiumConfig.consentManagerPolicy: ConsentPolicy?
    get() = options["consent_manager_policy"] as? ConsentPolicy
    set(value) {
        if (value == null) options.remove("consent_manager_policy") else options["consent_manager_policy"] = value
    }

/** Holds the consent the app sets and tells the tracker of each change. */
class ConsentManager(private val onStatusChanged: (ConsentStatus) -> Unit) {
    var userConsentStatus: ConsentStatus = ConsentStatus.UNKNOWN
        set(value) {
            field = value
            onStatusChanged(value)
        }
}

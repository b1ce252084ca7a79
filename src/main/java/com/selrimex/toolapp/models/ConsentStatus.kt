package com.selrimex.toolapp.models

/**
 * Represents the consent status for a user.
 */
enum class ConsentStatus {
    UP_TO_DATE,

    NOT_CONSENTED,

    /**
     * This is separate from NOT_CONSENTED, so callers must handle it as its own case.
     */
    CONSENT_FAILED
}

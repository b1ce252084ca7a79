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
    CONSENT_FAILED;

    /** The statuses under the names the legal consent screen reads them by. */
    companion object {
        @JvmField val ConsentAccepted = UP_TO_DATE
        @JvmField val ConsentRequired = NOT_CONSENTED
        /** The consent status could not be loaded. */
        @JvmField val ConsentRevoked = CONSENT_FAILED
    }
}

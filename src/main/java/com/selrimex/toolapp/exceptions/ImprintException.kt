/*
 * Sealed set of imprint lookup failures; only General carries a real cause, while the others are
 * singletons with an empty Exception.
 */
package com.selrimex.toolapp.exceptions

sealed class ImprintException(detail: String, cause: Exception?): Exception("ImprintException: $detail", cause) {
    class General(cause: Exception): ImprintException("General error", cause)
    /**
     * Each object is created once, so its placeholder cause and stack trace are shared by every
     * throw.
     */
    object NotFound : ImprintException("Imprint not found", Exception())
    object VersionNotFound : ImprintException("Imprint Version Not Found", Exception())
    object NoLanguages : ImprintException("Imprint Languages not found", Exception())
    object CountryNotSupported : ImprintException("Selected Country not supported", Exception())
}

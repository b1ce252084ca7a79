package com.selrimex.toolapp.ui.fragments.legal_consent

import results.ErrorResult
import results.InterResult
import app.home.items.SuccessResult

suspend fun flagHasConsented(
    model: LegalFragmentViewModel,
    onError: (exception: Exception) -> Unit,
    onSuccess: () -> Unit
) {
    // An InterResult calls neither callback, so the caller hears nothing for it.
    when (val requestResult = model.consentRepo.saveConsent()) {
        is ErrorResult -> onError(requestResult.exception)
        is SuccessResult -> onSuccess()
        is InterResult -> Unit
    }
}

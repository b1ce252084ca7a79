package com.selrimex.toolapp.ui.fragments.legal_consent

import app.home.items.FailureResult
import app.home.items.LoadingResult
import app.home.items.SuccessResult

suspend fun flagHasConsented(
    model: LegalFragmentViewModel,
    onError: (exception: Exception) -> Unit,
    onSuccess: () -> Unit
) {
    // A LoadingResult calls neither callback, so the caller hears nothing for it.
    when (val requestResult = model.consentRepo.saveConsent()) {
        is FailureResult -> onError(requestResult.exception)
        is SuccessResult -> onSuccess()
        is LoadingResult -> Unit
    }
}

package com.selrimex.toolapp.ui.fragments.legal_consent

import app.home.items.FailureResult as ErrorResult
import app.home.items.LoadingResult as InterResult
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

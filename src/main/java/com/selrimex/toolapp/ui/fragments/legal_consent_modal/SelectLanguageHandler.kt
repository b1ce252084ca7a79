package com.selrimex.toolapp.ui.fragments.legal_consent_modal

import com.bosch.imprintsdk.models.domain.LocaleLanguage

/**
 * Handle user selecting a new language from dropdown
 */
internal class SelectLanguageHandler(private val fragment: LegalModalFragment) :
    (LocaleLanguage, Int) -> Unit {

    override fun invoke(lang: LocaleLanguage, position: Int) {
        // The position is ignored. Setting value directly means this must run on the main thread.
        fragment.viewModel.selectedLanguage.value = lang
    }
}

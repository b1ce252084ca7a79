/*
 * Acts on a numeric choice made on the legal screen: 3 reloads the consent status, while any other
 * number logs out and then tells the host the flow is finished.
 */
package com.selrimex.toolapp.ui.fragments.legal_consent

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class ObserveUiChangesLambda(private val fragment: LegalFragment) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // 3 checks the consent status again, any other value logs out
        if ((value as Number).toInt() == 3) {
            fragment.viewModel.checkConsentStatus()
        } else {
            fragment.lifecycleScope.launch {
                fragment.viewModel.logout()
                fragment.host?.onConsentFlowFinished()
            }
        }
    }
}

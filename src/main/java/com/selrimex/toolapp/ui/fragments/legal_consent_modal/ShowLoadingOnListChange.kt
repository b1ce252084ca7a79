package com.selrimex.toolapp.ui.fragments.legal_consent_modal

import android.view.View
import android.widget.ProgressBar
import com.selrimex.toolapp.R

/**
 * Display loading spinner while list is loading.
 * Each time list changes, we display the spinner
 */
internal class ShowLoadingOnListChange(private val fragment: LegalModalFragment) :
    (List<*>?) -> Unit {

    override fun invoke(list: List<*>?) {
        // Does nothing when the fragment has no view. This only shows the spinner and never hides
        // it.
        fragment.view?.findViewById<ProgressBar>(R.id.progress_load_document)
            ?.visibility = View.VISIBLE
    }
}

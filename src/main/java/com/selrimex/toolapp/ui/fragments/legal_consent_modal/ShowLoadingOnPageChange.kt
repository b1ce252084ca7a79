package com.selrimex.toolapp.ui.fragments.legal_consent_modal

import android.view.View
import android.widget.ProgressBar
import com.selrimex.toolapp.R
import com.bosch.imprintsdk.models.domain.ImprintPage

/**
 * Display loading spinner while page is loading or changing.
 * Each time page is loading or changing, we display the spinner
 */
internal class ShowLoadingOnPageChange(private val fragment: LegalModalFragment) :
    (ImprintPage?) -> Unit {

    override fun invoke(page: ImprintPage?) {
        // The page itself is ignored; any new page shows the spinner. Does nothing when the
        // fragment has no view.
        fragment.view?.findViewById<ProgressBar>(R.id.progress_load_document)
            ?.visibility = View.VISIBLE
    }
}

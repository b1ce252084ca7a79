/*
 * Observes a loading flag and shows or hides the document's spinner to match.
 */
package com.selrimex.toolapp.ui.fragments.legal_consent_modal

import android.widget.ProgressBar
import androidx.lifecycle.Observer
import app.view.setVisible
import com.selrimex.toolapp.R

/** The document's spinner, shown while its languages or its page are on their way. */
class DisplayLoadingState(private val fragment: LegalModalFragment) : Observer<Boolean> {
    override fun onChanged(loading: Boolean) {
        // view is null before the view is created and after it is destroyed, so a change arriving
        // then is ignored instead of throwing.
        fragment.view?.findViewById<ProgressBar>(R.id.progress_load_document)?.setVisible(loading)
    }
}

/*
 * Writes each loading error to the log, tagged with the document kind from the fragment's
 * arguments.
 */
package com.selrimex.toolapp.ui.fragments.legal_consent_modal

import androidx.lifecycle.Observer
import com.selrimex.toolapp.helpers.logThrowable

/** Logs a failure to load the document's languages or page (LegalModalObserver shows it). */
class ShowLoadingErrors(private val fragment: LegalModalFragment) : Observer<Exception> {
    override fun onChanged(error: Exception) {
        // The arguments are read when the error arrives, not when the observer is created.
        error.logThrowable("Legal document ${fragment.args.kind} not loaded")
    }
}

/*
 * Shows one legal document in a modal. The navigation argument sets the document key and the
 * title. Observers on the view model's LiveData drive the language list, the picker, the page, the
 * loading state and the errors, and each LegalModalObserver gets a different number. The close
 * button asks the host to close, and onPause gives the status bar back to the host.
 */
package com.selrimex.toolapp.ui.fragments.legal_consent_modal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.navArgs
import com.selrimex.toolapp.R
import com.selrimex.toolapp.ui.components.SelrimexNavFragment
import components.SelrimexHost
import legalmodal.LegalModalArgs
import legalmodal.LegalModalViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class LegalModalFragment : SelrimexNavFragment<SelrimexHost>(false) {

    val viewModel by viewModel<LegalModalViewModel>()
    val args: LegalModalArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_legal_modal, container, false)
        view.findViewById<ImageView>(R.id.btn_close).setOnClickListener {
            host?.close()
        }

        // Users can expand the modal (for better reading) on tap
        val toggleBtn = view.findViewById<FrameLayout>(R.id.btn_toggle_expand)
        toggleBtn.setOnClickListener { v ->
            var flags = v.systemUiVisibility
            // If the view's flags equal Constants.DEFAULT_FLAGS, a tap switches to sticky
            // immersive full screen with navigation hidden. Any other value, including one the
            // system changed, goes back to the defaults.
            flags = if (flags == Constants.DEFAULT_FLAGS) {
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE

            } else {
                Constants.DEFAULT_FLAGS
            }

            v.systemUiVisibility = flags
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers tied to viewLifecycleOwner are removed when the view is destroyed, so a
        // rebuilt view does not get duplicates.
        viewModel.languages.observe(viewLifecycleOwner, LegalModalObserver(this, 0))

        // when page changes, we need to display loading spinner

        viewModel.imprintPage.observe(viewLifecycleOwner, LegalModalObserver(this, 3))
        viewModel.loading.observe(viewLifecycleOwner, DisplayLoadingState(this))
        viewModel.errors.observe(viewLifecycleOwner, ShowLoadingErrors(this))
        // The language picker: the language shown, and its list opened and closed by its row.
        viewModel.selectedLanguage.observe(viewLifecycleOwner, LegalModalObserver(this, 2))
        viewModel.languagesExpanded.observe(viewLifecycleOwner, LegalModalObserver(this, 1))
        view.findViewById<View>(R.id.btn_language_selection).setOnClickListener {
            // A null value counts as collapsed, so the first tap expands the list.
            viewModel.languagesExpanded.value = viewModel.languagesExpanded.value != true
        }


        // Use the key value from the received key as the document
        val key = args.kind
        viewModel.documentKey = key
        // A key other than the four listed gets the analytics notification title.
        view.findViewById<TextView>(R.id.txt_title)?.let {
            header ->
            header.setText(
                when (key) {
                    "foss" -> R.string.label_foss
                    "terms of use" -> R.string.label_terms_of_use
                    "privacy policy" -> R.string.label_privacy_policy
                    "imprint" -> R.string.label_imprint
                    else -> R.string.label_analytics_notification
                }
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Whenever the modal pauses, the status bar is made visible again and released to the
        // host.
        host?.apply {
            setStatusBarVisible(true)
            releaseStatusBar()
        }
    }
}

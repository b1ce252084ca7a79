/*
 * Shows a PDF named by the navigation arguments. It reads the bytes from the view model's local
 * repo when the path is a file URI, and from its remote repo otherwise. onCreate sets the activity
 * title from the arguments. onCreateView inflates the layout and starts loading at once. On
 * success the bytes go to the PDF viewer; on failure the error is logged and a dialog offers a
 * retry of the same load, or leaving.
 */
package com.selrimex.toolapp.ui.fragments.pdfview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.selrimex.toolapp.R
import com.selrimex.toolapp.constants.DialogSpecs
import com.selrimex.toolapp.helpers.logThrowable
import com.selrimex.toolapp.ui.components.alert.SelrimexDialogFragment
import com.github.barteksc.pdfviewer.PDFView
import app.filehub.FileViewModel
import app.filehub.PdfArgs
import app.filehub.ValueHolder
import app.home.items.FailureResult
import app.home.items.LoadingResult
import app.home.items.SuccessResult
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import hosts.StatusBarHost

class PDFFragment : Fragment() {

    private val args by navArgs<PdfArgs>()
    private val viewModel by viewModel<FileViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assumes the host activity is a StatusBarHost. Any other host throws ClassCastException.
        setHasOptionsMenu(true)
        (activity as StatusBarHost).setTitle(args.title)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_pdf_viewer, container, false)
        loadPdf(view)
        return view
    }

    /**
     * Runs in the fragment's lifecycle scope, so a pending load is cancelled when that lifecycle
     * ends.
     */
    fun loadPdf(view: View) = lifecycleScope.launch {
        view.findViewById<ProgressBar>(R.id.progress_load_pdf_view).visibility = View.VISIBLE
        when (
            val pdfFileResults = if (args.path.startsWith("file:///")) {
                viewModel.localRepo.getBinary(
                    args.path
                )
            } else {
                viewModel.remoteRepo.getBinary(
                    args.path
                )
            }
        ) {
            is SuccessResult -> {
                val file = pdfFileResults.result

                view.findViewById<PDFView>(R.id.pdf_view).fromBytes(file)
                    .onRender(ValueHolder(view))
                    .onPageError(ValueHolder(this@PDFFragment))
                    .load()
            }

            is FailureResult -> {
                // The cause is logged before the dialog, so it is kept whichever choice the user
                // then makes.
                pdfFileResults.exception
                    .logThrowable()

                handleError()
            }

            is LoadingResult -> {}
        }
    }

    private fun handleError() {
        SelrimexDialogFragment.show(this, DialogSpecs.loadError) {
            // 3 retries loading, anything else leaves the viewer
            when (it) {
                3 -> {
                    // requireView throws if the dialog answers after the fragment's view is gone.
                    loadPdf(requireView())
                }

                else -> {
                    requireActivity().onBackPressed()
                }
            }
        }
    }
}

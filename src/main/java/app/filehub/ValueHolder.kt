/*
 * One object implements two PDF viewer listener interfaces. After the document's first render, the
 * progress bar is looked up inside the held view and hidden; when no view is held, nothing
 * happens. Page errors are only logged.
 */
package app.filehub

import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener
import com.github.barteksc.pdfviewer.listener.OnRenderListener
import com.selrimex.toolapp.R
import com.selrimex.toolapp.helpers.logThrowable

/**
 * The PDF viewer's listeners, holding the view or fragment they act on: once rendered the loading
 * indicator of the held view is hidden; a page error is logged.
 */
class ValueHolder(private val view: View?) : OnRenderListener, OnPageErrorListener {
    constructor(fragment: Fragment) : this(null as View?)

    override fun onInitiallyRendered(nbPages: Int) {
        view?.findViewById<ProgressBar>(R.id.progress_load_pdf_view)?.visibility = View.GONE
    }

    override fun onPageError(page: Int, t: Throwable) {
        t.logThrowable()
    }
}

// Stand-in for barteksc's PDFView (android-pdf-viewer; not served by any registry). A renderer is
// not rebuilt: the view keeps the document's bytes, draws nothing, and once loaded reports the
// document rendered with the number of page objects it holds, or a page error when the bytes are
// not a PDF.
package com.github.barteksc.pdfviewer

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener
import com.github.barteksc.pdfviewer.listener.OnRenderListener

class PDFView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    var document: ByteArray? = null
        private set

    fun fromBytes(bytes: ByteArray) = Configurator(bytes)

    inner class Configurator(private val bytes: ByteArray) {
        private var onRender: OnRenderListener? = null
        private var onPageError: OnPageErrorListener? = null

        fun onRender(listener: OnRenderListener) = apply { onRender = listener }

        fun onPageError(listener: OnPageErrorListener) = apply { onPageError = listener }

        // Calls the listeners before returning, whereas the library decodes the document on a
        // background task and calls them later.
        fun load() {
            val text = String(bytes, Charsets.ISO_8859_1)
            if (!text.startsWith("%PDF-")) {
                return onPageError?.onPageError(0, IllegalArgumentException("not a PDF document")) ?: Unit
            }
            document = bytes
            onRender?.onInitiallyRendered(Regex("/Type\\s*/Page(?![a-z])").findAll(text).count())
        }
    }
}

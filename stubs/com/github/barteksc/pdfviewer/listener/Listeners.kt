// Stand-in for the listener interfaces of barteksc's PDFView (see ../PDFView.kt).
package com.github.barteksc.pdfviewer.listener

fun interface OnRenderListener {
    fun onInitiallyRendered(nbPages: Int)
}

fun interface OnPageErrorListener {
    fun onPageError(page: Int, t: Throwable)
}

package com.selrimex.toolapp.ui.fragments.legal_consent_modal

/** The legal document's constants. */
object Constants {
    /** The window's system UI flags when nothing is hidden: the document is not fullscreen. */
    const val DEFAULT_FLAGS = 0
}

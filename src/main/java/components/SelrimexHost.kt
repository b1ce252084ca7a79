package components

import hosts.StatusBarHost

/** The activity of the intro flow's screens: the status bar over their full-bleed headers. */
interface SelrimexHost : StatusBarHost {
    /** A translucent status bar over the screen's header image, or the plain one. */
    fun applyStatusBar(translucent: Boolean) = setStatusBarStyle(translucent, null)

    fun updateStatusBar() = applyNavigationBarInset()
}

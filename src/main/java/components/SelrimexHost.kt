package components

import hosts.StatusBarHost
import navigation.NavigationListener

/** The activity of the intro flow's screens: the status bar over their full-bleed headers, and the flow they go on with. */
interface SelrimexHost : StatusBarHost, NavigationListener {
    /** A translucent status bar over the screen's header image, or the plain one. */
    fun applyStatusBar(translucent: Boolean) = setStatusBarStyle(translucent, null)

    fun updateStatusBar() = applyNavigationBarInset()
}

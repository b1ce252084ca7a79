/*
 * Gives the intro flow's activity default status bar behavior built on StatusBarHost's
 * setStatusBarStyle. Implementers supply close, along with whatever StatusBarHost and
 * NavigationListener require.
 */
package components

import android.app.Activity
import android.view.WindowManager
import hosts.StatusBarHost
import navigation.NavigationListener

/** The activity of the intro flow's screens: the status bar over their full-bleed headers, and the flow they go on with. */
interface SelrimexHost : StatusBarHost, NavigationListener {
    /** A translucent status bar over the screen's header image, or the plain one. */
    fun applyStatusBar(translucent: Boolean) = setStatusBarStyle(translucent, null)

    fun updateStatusBar() = applyNavigationBarInset()

    /** The status bar shown, or hidden over a document read in fullscreen. */
    fun setStatusBarVisible(visible: Boolean) {
        (this as? Activity)?.window?.run {
            // Does nothing when the implementer is not an Activity or has no window.
            // FLAG_FULLSCREEN hides the status bar, and clearing it shows the bar again.
            if (visible) clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN) else addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    /** The plain status bar of the screens without a header image. */
    fun releaseStatusBar() = applyStatusBar(false)

    /** Leaves the screen shown over the flow: back to the screen below it, or out of the activity. */
    fun close()
}

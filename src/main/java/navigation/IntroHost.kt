package navigation

import hosts.StatusBarHost

/**
 * The activity that hosts the intro pager: it styles the bars for the full-bleed pages and goes
 * on with the intro flow once the pages were seen.
 */
interface IntroHost : StatusBarHost {
    /** A translucent status bar over the page images, or the plain one. */
    fun configureNavigation(translucent: Boolean) = setStatusBarStyle(translucent, null)

    fun refreshNavigation() = applyNavigationBarInset()

    fun onIntroFinished()
}

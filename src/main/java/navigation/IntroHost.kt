/*
 * Gives the intro's bar calls as defaults that forward to applyStatusBar and updateStatusBar;
 * implementers only need to supply onIntroFinished.
 */
package navigation

import components.SelrimexHost

/**
 * The activity that hosts the intro pager: it styles the bars for the full-bleed pages and goes
 * on with the intro flow once the pages were seen.
 */
interface IntroHost : SelrimexHost {
    fun configureNavigation(translucent: Boolean) = applyStatusBar(translucent)

    fun refreshNavigation() = updateStatusBar()

    fun onIntroFinished()
}

/*
 * Adds the consent screen's bar calls to the status-bar host as defaults, and declares the one
 * callback that ends its consent flow.
 */
package h3

import hosts.StatusBarHost

/** The activity of the legal consent screen, told when consent was given and the flow may go on. */
interface HostActivity : StatusBarHost {
    fun setStatusBarVisibility(translucent: Boolean) = setStatusBarStyle(translucent, null)

    fun onLegalScreenStarted() = applyNavigationBarInset()

    fun onConsentFlowFinished()
}

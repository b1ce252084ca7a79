/*
 * Extends MainHost with the callback a screen uses to ask for back navigation.
 */
package navigation

import hosts.MainHost

/** WebViewActivity, the host of a web view opened on its own, told when the screen asks to go back. */
interface BackNavigable : MainHost {
    fun onBackNavigation()
}

/*
 * Adds the login screen's names for bar styling as defaults that forward to StatusBarHost, with no
 * colour override.
 */
package screen

import hosts.MainHost
import navigation.NavigationListener

/** The activity of the login screen: the bars over its header image, and the flow it goes on with. */
interface ActivityHost : MainHost, NavigationListener {
    fun updateStatusBar(translucent: Boolean) = setStatusBarStyle(translucent, null)

    fun updateNavigation() = applyNavigationBarInset()
}

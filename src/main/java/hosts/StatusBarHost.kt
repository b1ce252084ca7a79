/*
 * Declares the bar, title and elevation calls that every screen host provides; setContentScrolled
 * is the one default, and it maps scroll state straight to toolbar elevation.
 */
package hosts

/**
 * The activity that hosts a screen: status and navigation bar styling, the title and the
 * toolbar's elevation. ThemedBaseActivity implements it for every activity.
 */
interface StatusBarHost {
    fun setStatusBarStyle(statusBarTranslucent: Boolean, statusBarColor: Int?)

    fun setTitle(title: String)

    fun applyNavigationBarInset()

    fun setToolbarElevated(elevated: Boolean)

    /** The screen's content is scrolled from its top: the toolbar is raised over it. */
    fun setContentScrolled(scrolled: Boolean) = setToolbarElevated(scrolled)
}

/*
 * The single callback a flow screen uses to move its host's flow forward.
 */
package navigation

/** The activity of a flow's screens, told to go on to the flow's next screen. */
interface NavigationListener {
    fun proceed()
}

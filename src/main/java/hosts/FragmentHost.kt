/*
 * Extends MainHost with close(), which a flow screen calls to end its activity.
 */
package hosts

/**
 * The activity that hosts a flow's screens (pairing, speed check) and that a screen closes when
 * its flow ends. Its screens update its toolbar like the main screens do.
 */
interface FragmentHost : MainHost {
    fun close()
}

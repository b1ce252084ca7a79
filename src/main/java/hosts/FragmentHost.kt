package hosts

/**
 * The activity that hosts a flow's screens (pairing, speed check) and that a screen closes when
 * its flow ends.
 */
interface FragmentHost : StatusBarHost {
    fun close()
}

/*
 * Detects per-tool changes by MAC address: a first true reading reports a change, and a first
 * false reading does not.
 */
package cache

/** The low-battery flag last seen for each tool, so that a change is reported once. */
object ToolInfoCache {
    private val lowBattery = mutableMapOf<String, Boolean>()

    /** Stores the flag for the tool; true when it differs from the stored one (none counts as false). */
    fun updateIfChanged(macAddress: String, isLowBattery: Boolean): Boolean =
        (lowBattery.put(macAddress, isLowBattery) ?: false) != isLowBattery
}

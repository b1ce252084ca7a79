package constants

/** The tool's speed levels (STP's active speed level) behind the speed presets. */
object SpeedConstants {
    /** The presets' speeds (5,000 to 30,000 RPM in steps of 5,000) to speed level 1 to 6. */
    val getSpeedTIDForPositionMap: Map<Int, Int> = (1..6).associateBy { it * 5000 }

    /** The preset speed in RPM of a speed level the tool reports. */
    fun speedForTID(level: Int): Int? = getSpeedTIDForPositionMap.entries.firstOrNull { it.value == level }?.key
}

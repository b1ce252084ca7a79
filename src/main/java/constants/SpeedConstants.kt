package constants

/** The tool's speed levels (STP's active speed level) behind the speed presets. */
object SpeedConstants {
    /** Preset position 0 to 5 (5,000 to 30,000 RPM in steps of 5,000) to speed level 1 to 6. */
    val getSpeedTIDForPositionMap: Map<Int, Int> = (0..5).associateWith { it + 1 }
}

package clock

/** A wall-clock reading in a region: hour 0-23, minute, and day of week as Calendar numbers it (1 Sunday). */
data class TimeSnapshot(val hour: Int, val minute: Int, val day: Int)

package extensions

/**
 * Multiplying by 1000L widens to Long, so 3 becomes 3000.
 */
fun Int.secondsToMillis(): Long = this * 1000L

fun Int.minutesToMillis(): Long = (this * 60).secondsToMillis()

package time

/** This many seconds in milliseconds. */
fun Int.toMillis(): Long = this * 1000L

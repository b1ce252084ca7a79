/*
 * Process-wide map from a source's hashCode to the key-value pairs it last logged.
 */
package logging

/** The values last logged by each source (its hashCode), so that an unchanged value isn't logged again. */
object LogCache {
    val entries = mutableMapOf<Int, MutableMap<String, String>>()
}

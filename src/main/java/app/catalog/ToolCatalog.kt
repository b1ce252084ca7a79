/*
 * One process-wide map that every caller reads and writes directly.
 */
package app.catalog

/** The event flags last seen for each tool (the hashCode of its MAC address), so that an alert is raised once per change. */
object ToolCatalog {
    val cache = mutableMapOf<Int, MutableMap<String, Any>>()
}

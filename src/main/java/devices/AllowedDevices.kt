/*
 * Held as a set, so each name check is one contains lookup.
 */
package devices

/** Upper-case advertised names of the tools the app supports; others show only with "scanAllDevices". */
object AllowedDevices {
    val names = setOf("8260")
}

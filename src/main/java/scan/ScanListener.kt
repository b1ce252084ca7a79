/*
 * The single callback the scanning screen uses to have its host close it.
 */
package scan

/** The host of the scanning screen, which closes it. */
interface ScanListener {
    fun close()
}

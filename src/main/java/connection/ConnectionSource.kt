/*
 * Three queries about the device's connection, and implementations decide how each is measured.
 */
package connection

/** A source of the device's connection state, with NetworkProbe's members. */
interface ConnectionSource {
    fun getConnectionType(): String

    fun isWifiConnected(): Boolean

    fun isActiveNetworkConnected(): Boolean
}

/*
 * Queries the device's connectivity as three checks: connection type, Wi-Fi, and active network.
 */
package network

/** Tells how the device is connected: "wifi", "cellular" or "none". */
interface NetworkProbe {
    fun getConnectionType(): String

    fun isWifiConnected(): Boolean

    fun isActiveNetworkConnected(): Boolean
}

/*
 * Implementers expose the address as a read-only property.
 */
package app.home.items

/**
 * Supplies a device MAC address string; StaticMacAddress is one implementation returning a fixed
 * value.
 */
interface MacAddressSource {

    val macAddress: String
}

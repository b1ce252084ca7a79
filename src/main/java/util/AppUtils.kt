/*
 * Chooses the runtime permissions by API level: both location permissions below S, and from S on
 * the Bluetooth scan and connect permissions.
 */
package util

import android.Manifest
import android.os.Build

/** The permissions a Bluetooth scan needs, as BLECoordinator.scan checks them. */
object AppUtils {
    fun requiredPermissions(): Array<String> =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
            arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        }
}

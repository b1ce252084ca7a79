/*
 * A fixed set of BLE failure reasons, each a singleton carrying its message, so callers can match
 * them exhaustively in a when expression.
 */
package com.bosch.ble.ex

sealed class BLEException(message: String) : Exception(message) {
    object BLEUnavailable : BLEException("BLE not available on this device")
    object BluetoothDisabled : BLEException("Bluetooth Not Enabled")
    object LocationDisabled : BLEException("Location Not Enabled")
    object LocationPermissionNeeded : BLEException("Location Permission is Needed to Continue")
    object BLEScanningPermissionNeeded : BLEException("BLE Scanning Permission is Needed to Continue")
    /**
     * Being an object, each case is one shared instance, so its stack trace is the one captured
     * when it was first created.
     */
    object GATTUnavailable : BLEException("Current Gatt not available... have you called waitForState?")
    object ServiceNotFound : BLEException("Service Not Found")
    object ServiceTimeout : BLEException("Waiting For Service Timed Out")
}

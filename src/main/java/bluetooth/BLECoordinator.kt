/*
 * Before starting a scan, checks the adapter, the BLE feature, the permissions for the running
 * Android version and, below Android 12, the location setting; it throws the first BLEException
 * that applies. Running scans are kept by key. Starting a scan under a key stops the previous scan
 * under that key, and stopScan ends only the scan for the key it is given.
 */
package bluetooth

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.bosch.ble.BLEDeviceScanResults
import com.bosch.ble.ex.BLEException

/**
 * The phone's Bluetooth adapter, and the LE scans running on it, each under its own key so that
 * one can be stopped without the others.
 */
class BLECoordinator(val context: Context) {
    /**
     * One result collector per running scan. Removing a key's entry is the only way a scan is
     * forgotten.
     */
    private val scans = mutableMapOf<String, BLEDeviceScanResults>()

    /**
     * Null when the device has no Bluetooth service or no adapter.
     */
    fun bluetoothAdapter(): BluetoothAdapter? =
        context.getSystemService(BluetoothManager::class.java)?.adapter

    fun isEnabled(): Boolean = bluetoothAdapter()?.isEnabled == true

    /**
     * Starts a scan for devices matching filter with the given ScanSettings scan mode, in place of
     * any scan under the same key. Throws the BLEException that keeps it from starting.
     */
    @SuppressLint("MissingPermission")
    internal fun scan(key: String, filter: ScanFilter, scanMode: Int): BLEDeviceScanResults {
        val adapter = bluetoothAdapter()
        // A device without BLE is reported as unavailable, the same as one with no adapter at all.
        if (adapter == null || !context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            throw BLEException.BLEUnavailable
        }
        if (!adapter.isEnabled) throw BLEException.BluetoothDisabled
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            if (!granted(Manifest.permission.ACCESS_COARSE_LOCATION) || !granted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                throw BLEException.LocationPermissionNeeded
            }
            // Below Android 12 a scan finds nothing while location is off
            val locationManager = context.getSystemService(LocationManager::class.java)
            if (locationManager == null || !LocationManagerCompat.isLocationEnabled(locationManager)) {
                throw BLEException.LocationDisabled
            }
        } else if (!granted(Manifest.permission.BLUETOOTH_SCAN) || !granted(Manifest.permission.BLUETOOTH_CONNECT)) {
            throw BLEException.BLEScanningPermissionNeeded
        }
        // Stops any scan already under this key, so the key never maps to two running scans.
        stopScan(key)
        val results = BLEDeviceScanResults(context)
        val settings = ScanSettings.Builder().setScanMode(scanMode).build()
        // A null scanner is reported as Bluetooth disabled. The results object is both the scan
        // callback and what callers read.
        adapter.bluetoothLeScanner?.startScan(listOf(filter), settings, results) ?: throw BLEException.BluetoothDisabled
        // Recorded only after startScan has returned, so a start that throws leaves the key free.
        scans[key] = results
        return results
    }

    @SuppressLint("MissingPermission")
    fun stopScan(key: String) {
        // An unknown key is ignored.
        val results = scans.remove(key) ?: return
        // With Bluetooth off there is no scanner, and the scan has ended with it
        bluetoothAdapter()?.bluetoothLeScanner?.stopScan(results)
    }

    private fun granted(permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}

/*
 * Relays Android BLE scan callbacks to one subscriber, wrapping each ScanResult in a
 * BLEDeviceCoordinator. Only one listener is kept: subscribing again replaces it, and events that
 * arrive before any subscription are dropped.
 */
package com.bosch.ble

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context

internal class BLEDeviceScanResults(val context: Context) : ScanCallback() {

    private var resultListener: ((ScanResult?, Int?) -> Unit)? = null

    fun subscribeForResults(listener: (BLEDeviceCoordinator?, Int?) -> Unit) {
        resultListener = { result, errorCode ->
            listener(result?.let { BLEDeviceCoordinator(
                it.device,
                it.scanRecord,
                it.rssi,
                context
            ) }, errorCode)
        }
    }

    override fun onScanResult(callbackType: Int, result: ScanResult?) {
        result?.let {
            resultListener?.invoke(result, null)
        }
    }

    override fun onBatchScanResults(results: MutableList<ScanResult>?) {
        results?.forEach { result ->
            resultListener?.invoke(result, null)
        }
    }

    /**
     * A failure reaches the listener as a null device plus the error code, while successes always
     * pass a null code.
     */
    override fun onScanFailed(errorCode: Int) {
        resultListener?.invoke(null, errorCode)
    }
}

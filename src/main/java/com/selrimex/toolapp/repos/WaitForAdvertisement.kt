/*
 * Scans BLE advertisements from one device and completes the caller's deferred with the first
 * parsed advertisement whose appConnected equals expectedAddress, or with any parsed advertisement
 * when expectedAddress is null. The matching path stops the scan before completing. A parse
 * failure stops the scan and completes exceptionally, and a null scan result also completes
 * exceptionally.
 */
package com.selrimex.toolapp.repos

import stp.protocol.STPAdvertisement
import android.bluetooth.le.ScanFilter
import android.os.ParcelUuid
import com.selrimex.toolapp.helpers.logThrowable
import com.selrimex.toolapp.helpers.logWithDefaults
import app.home.items.MacAddressSource
import kotlinx.coroutines.CompletableDeferred

internal class WaitForAdvertisement(
    private val device: MacAddressSource,
    private val repo: BLEConnectionRepo,
    private val expectedAddress: Boolean?
) : (CompletableDeferred<STPAdvertisement>) -> Unit {

    override fun invoke(complete: CompletableDeferred<STPAdvertisement>) {
        val scanFilter = ScanFilter.Builder()
            .setServiceUuid(ParcelUuid(BLEConnectionRepo.BOSCH_STP_SERVICE_UUID))
            .setManufacturerData(
                678,
                byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
                byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
            )
            .setDeviceAddress(device.macAddress)
            .build()

        // The scan key joins a fixed prefix with the MAC address, so each device gets its own
        // scan; WaitForAwake uses the same key for the same device.
        val results =
            repo.bleCoordinator.scan(
                "advertisement_scanning" + device.macAddress,
                scanFilter,
                2
            )
        logWithDefaults("waiting for advertisement") { device.macAddress }

        results.subscribeForResults { coordinator, errorCode ->
            if (coordinator != null) {
                try {
                    val advertisement = repo.parseAdvertisement(coordinator)
                    logWithDefaults("Disconnection Flow::waitForAdvertisement::advertisement details") { advertisement }
                    // A non-matching advertisement is ignored and the scan keeps running. The
                    // deferred can stay incomplete until a match, an error or a null result
                    // arrives.
                    if (expectedAddress == null || advertisement.appConnected == expectedAddress) {
                        repo.stopAdvertisementScanning(device)
                        complete.complete(advertisement)
                    }
                } catch (exception: Exception) {
                    logThrowable(exception)
                    repo.stopAdvertisementScanning(device)
                    complete.completeExceptionally(exception)
                }
            } else {
                logWithDefaults("Disconnection Flow: bleDeviceCoordinator == null: $errorCode")
                complete.completeExceptionally(Exception("Disconnection Flow: bleDeviceCoordinator == null: $errorCode"))
            }
        }
    }
}

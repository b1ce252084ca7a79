/*
 * Handles the wake-up wait of the disconnection flow for one device. A scan subscription runs
 * inside verifyPeriodic, with a period derived from 15 seconds. Each parsed advertisement reports
 * its signal strength unless the mediator is cancelled. The deferred resolves on cancellation, on
 * an awake status, on a parse or callback error, or in the timeout block with
 * ScanningException.UnableToFindTool. Every one of these paths stops the scan that shares its key
 * with WaitForAdvertisement.
 */
package com.selrimex.toolapp.repos

import stp.protocol.STPAdvertisement
import android.bluetooth.le.ScanFilter
import android.os.ParcelUuid
import com.bosch.ble.models.BLEConnectionStrength
import com.bosch.ble.rssiToPercent
import com.selrimex.toolapp.exceptions.ScanningException
import com.selrimex.toolapp.helpers.LogLevels
import com.selrimex.toolapp.helpers.log
import com.selrimex.toolapp.helpers.logThrowable
import com.selrimex.toolapp.helpers.logWithDefaults
import com.selrimex.toolapp.helpers.verifyPeriodic
import com.selrimex.toolapp.models.TaskMediator
import app.home.items.MacAddressSource
import time.toMillis
import kotlinx.coroutines.CompletableDeferred

/**
 * Scans for this tool until an advertisement with eloAwakeStatusOn arrives, the mediator is cancelled,
 * parsing fails, or the timeout block runs.
 */
internal class WaitForAwake(
    private val device: MacAddressSource,
    private val repo: BLEConnectionRepo,
    private val mediator: TaskMediator,
    private val strengthCallback: (STPAdvertisement, BLEConnectionStrength) -> Unit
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

        val results =
            repo.bleCoordinator.scan(
                "advertisement_scanning" + device.macAddress,
                scanFilter,
                2
            )
        logWithDefaults("Disconnection Flow: waiting for awake advertisement") { device.macAddress }
        val timeoutSeconds = 15
        val timeOut = timeoutSeconds.toMillis()

        // The trailing block runs when no awake advertisement arrived within the timeout
        verifyPeriodic(timeOut, { timeoutHandler ->
            results.subscribeForResults { coordinator, errorCode ->
                if (coordinator != null) {
                    try {
                        val advertisement = repo.parseAdvertisement(coordinator)
                        logWithDefaults("Disconnection Flow: advertisement details") { advertisement }
                        // This runs before the cancel check, so any parsed advertisement starts a
                        // new period, whatever it holds.
                        timeoutHandler.stopPeriodic()
                        // Cancellation is checked only when an advertisement is parsed. If the
                        // mediator is cancelled while nothing arrives, the wait ends through the
                        // timeout block, not with "Task Canceled".
                        if (mediator.cancelled) {
                            val exception = Exception("Task Canceled")
                            logThrowable(exception, "Disconnection Flow")
                            timeoutHandler.cancelTimer()
                            repo.stopAdvertisementScanning(device)
                            complete.completeExceptionally(exception)
                        } else {
                            // An awake advertisement completes the deferred, but control falls
                            // through, so the strength callback still runs for it. A non-awake
                            // advertisement only reports strength and leaves the scan open.
                            if (advertisement.eloAwakeStatusOn) {
                                timeoutHandler.cancelTimer()
                                repo.stopAdvertisementScanning(device)
                                complete.complete(advertisement)
                            }
                            // Strength comes from the coordinator's RSSI, converted by
                            // rssiToPercent and then mapped by BLEConnectionStrength.fromRssi.
                            strengthCallback.invoke(
                                advertisement,
                                BLEConnectionStrength.fromRssi(rssiToPercent(coordinator.rssi))
                            )
                        }
                    } catch (exception: Exception) {
                        // Any exception here, including one from strengthCallback, cancels the
                        // timer, stops the scan and fails the deferred. If the awake path has
                        // already completed it, completeExceptionally has no effect.
                        logThrowable(exception, "Disconnection Flow")
                        timeoutHandler.cancelTimer()
                        repo.stopAdvertisementScanning(device)
                        complete.completeExceptionally(exception)
                    }
                } else {
                    // A null coordinator is only logged, so the wait goes on and is ended by a
                    // later result or the timeout block.
                    logWithDefaults("Disconnection Flow: bleDeviceCoordinator == null: $errorCode")
                }
            }
        }) {
            // The timeout path stops the scan and fails with an exception carrying the device; the
            // mediator's cancelled flag is not checked here.
            log("verifyPeriodic::onPeriodFailure", LogLevels.WARNING)
            repo.stopAdvertisementScanning(device)
            complete.completeExceptionally(
                ScanningException.UnableToFindTool(
                    device
                )
            )
        }
    }
}

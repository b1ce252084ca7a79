/*
 * Drives one BLE tool connection through searching, connecting, connected, access-token-required,
 * lost, hibernating and disconnected states, and reports every change as a ConnectionEvent on a
 * LiveData. attemptConnection disconnects the other stored tools, waits for the tool's
 * advertisement and connects; at the low restriction level it attaches tool-info, MCU-status,
 * connection-state and strength observers. After a lost link, handleLostConnection,
 * hibernationState and waitForAdvertisement hand control to one another until the tool reconnects
 * or disconnectDevice ends the flow. All of these methods share macAddress, currentStatus and one
 * TaskMediator. Each wait sets the mediator's timeout and timeout exception just before it starts,
 * and attemptConnection and disconnectDevice cancel it first.
 */
package com.selrimex.toolapp.android_services

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cache.ToolInfoCache
import com.bosch.ble.ex.BLEException
import com.bosch.protobuf.sts.SmartToolServices
import com.selrimex.toolapp.constants.ConnectionState
import com.selrimex.toolapp.exceptions.ScanningException
import com.selrimex.toolapp.exceptions.TaskMediatorException
import com.selrimex.toolapp.exceptions.ToolRepoException
import com.selrimex.toolapp.helpers.LogLevels
import com.selrimex.toolapp.helpers.log
import com.selrimex.toolapp.helpers.logThrowable
import com.selrimex.toolapp.models.TaskMediator
import com.selrimex.toolapp.models.ToolStatus
import com.selrimex.toolapp.repos.BLEConnectionRepo
import com.selrimex.toolapp.repos.SelrimexToolRepo
import extensions.minutesToMillis
import extensions.secondsToMillis
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.home.items.MacAddressSource
import app.home.items.StaticMacAddress
import java.util.concurrent.atomic.AtomicReference

class BLEConnectionFlowHandler(
    internal val bleConnectionRepo: BLEConnectionRepo,
    internal val toolRepo: SelrimexToolRepo,
    internal val scope: CoroutineScope
) {
    private companion object {
        const val TAG = "ble-service"
    }

    // Set while a new connection attempt is running
    var isConnecting = false

    /**
     * Shared by every wait in this class, so each new wait overwrites the timeout and timeout
     * exception left by the previous one.
     */
    internal var taskMediator = TaskMediator()
    /**
     * Address of the tool the flow is working on; the recovery methods build their scan source
     * from it, and disconnectDevice clears it to empty.
     */
    var macAddress = ""
    /**
     * Replaced as a whole through updateAndGet, and the value read straight afterwards is the one
     * posted as a StatusUpdate.
     */
    internal val currentStatus = AtomicReference(ToolStatus())

    //Events
    internal var statusEvents: MutableLiveData<ConnectionEvent> = object : MutableLiveData<ConnectionEvent>(ConnectionEvent.Idle) {
        // Every event reaches the observers: postValue alone keeps only the last one posted before the main thread runs
        override fun postValue(value: ConnectionEvent) {
            // setValue runs on the main thread, where LiveData requires it, and each event gets
            // its own runnable, so observers see events in the order they were posted.
            Handler(Looper.getMainLooper()).post { setValue(value) }
        }
    }
    /**
     * Read-only view handed to observers, while the class itself writes through statusEvents.
     */
    val state: LiveData<ConnectionEvent> = statusEvents

    sealed class ConnectionEvent {
        object Idle : ConnectionEvent()
        class Disconnected(val macAddress: String) : ConnectionEvent()
        class StatusUpdate(val status: ToolStatus) : ConnectionEvent()
        /**
         * ConnectionFailed, ConnectionLost, LowBattery and the other named errors carry an
         * Exception with a fixed message, while UnexpectedError wraps the exception that was
         * actually thrown.
         */
        sealed class ConnectionError(
            open val cause: Exception
        ) : ConnectionEvent() {
            // BLE Connection Errors
            data class ConnectionFailed(val macAddress: String) : ConnectionError(Exception("Connection Failed"))
            data class ConnectionLost(val macAddress: String) : ConnectionError(Exception("Connection Lost"))

            // Battery Errors
            data class LowBattery(val macAddress: String) : ConnectionError(Exception("Low Battery"))
            data class BatteryOverheating(val macAddress: String) : ConnectionError(Exception("Battery Overheating"))
            data class BatteryOverheatingCritical(val macAddress: String) : ConnectionError(Exception("Battery Overheating Critical"))

            // Tool Errors
            data class ToolOverheating(val macAddress: String) : ConnectionError(Exception("Tool Overheating"))
            data class ToolOverheatingCritical(val macAddress: String) : ConnectionError(Exception("Tool Overheating Critical"))
            data class ToolOverload(val macAddress: String) : ConnectionError(Exception("Tool Overload"))

            // Connection State Errors
            data class SecondToolConnected(val macAddress: String) : ConnectionError(Exception("Second Tool Connected"))

            // Unexpected Errors
            class UnexpectedError(cause: Exception) : ConnectionError(cause)
        }

    }

    /**
     * Marks the tracked tool CONNECTED and then registers the repo callbacks for it. If the
     * services are not found or time out, the tool is disconnected; any other failure is posted as
     * UnexpectedError.
     */
    private suspend fun attachObservers(
    ) {
        // Each status change in this class ends by forcing toolMacAddress to the tracked address
        // when it differs, so every posted status names the current tool.
        currentStatus.updateAndGet { current ->
            current.withConnectionState(
                ConnectionState.CONNECTED,
                isImpaired = false
            ).let { status ->
                if (status.toolMacAddress != macAddress) {
                    status.copy(toolMacAddress = macAddress)
                } else status
            }
        }
        statusEvents.postValue(ConnectionEvent.StatusUpdate(currentStatus.get()))

        try {
            bleConnectionRepo.observeToolInfo(macAddress, TAG) { toolInfoResult ->
                val isAllowed =
                    toolInfoResult.toolInfo.parameterChangeAllowanceState == SmartToolServices.Sts_ParameterChangeAllowanceState_t.PARAMETER_CHANGE_ALLOWANCE_STATE_ALLOW_ALL

                currentStatus.updateAndGet { current ->
                    current.withBatteryAndSpeed(
                        batteryPercent = toolInfoResult.toolInfo.powerSourceSoc,
                        toolSpeed = toolInfoResult.toolInfo.activeSpeedLevel,
                        allowSpeedChange = isAllowed
                    ).let { status ->
                        if (status.toolMacAddress != macAddress) {
                            status.copy(toolMacAddress = macAddress)
                        } else status
                    }
                }
                statusEvents.postValue(ConnectionEvent.StatusUpdate(currentStatus.get()))

                // The threshold is strict, so 10 % is not low but 9 % is. With readings 12, 9, 8,
                // 15, 7, the cache flag turns true at 9 and again at 7, and those two readings are
                // the only ones that post LowBattery.
                toolInfoResult.toolInfo.powerSourceSoc.let { batteryLevel ->
                    val isLowBattery = batteryLevel < 10
                    // Report low battery only when the cached flag for this tool changes to true
                    if (ToolInfoCache.updateIfChanged(macAddress, isLowBattery) && isLowBattery) {
                        statusEvents.postValue(ConnectionEvent.ConnectionError.LowBattery(macAddress))
                        log("Notification", details = LowBatteryLogDetails(toolInfoResult))
                    }
                }
            }

            // Entries are keyed by the tool address joined with TAG, so each of the three observer
            // maps gets one entry for this handler and tool.
            bleConnectionRepo.mcuStatusObservers[macAddress + TAG] = McuStatusObserver(this)
            bleConnectionRepo.observeConnection(macAddress)

            bleConnectionRepo.connectionStateObservers[macAddress + TAG] = ConnectionStateObserver(this)
            bleConnectionRepo.observeConnection(macAddress)

            bleConnectionRepo.connectionStrengthObservers[macAddress + TAG] = ConnectionStrengthObserver(this)
            bleConnectionRepo.observeConnection(macAddress)

        } catch (e: Exception) {
            logThrowable(e)
            // ServiceTimeout and ServiceNotFound tear the connection down through
            // disconnectDevice, while other failures leave the connection in place and only post
            // the error.
            when (e) {
                is BLEException.ServiceTimeout,
                is BLEException.ServiceNotFound -> {

                    disconnectDevice()
                }
                else ->   statusEvents.postValue(ConnectionEvent.ConnectionError.UnexpectedError(e))
            }
        }
    }


    /**
     * Returns true when the tool was already connected or connect() finished, including when an
     * access token is still required. Returns false when the advertisement reports appConnected,
     * when Bluetooth or location prerequisites fail, or when retries run out. connectionAttempts
     * starts at 0 and each retry adds one, so the failures at 0, 1, 2 and 3 make four tries before
     * ConnectionFailed.
     */
    suspend fun attemptConnection(
        macAddress: String,
        connectionAttempts: Int = 0
    ): Boolean {

        // Stops any advertisement or awake wait still running from the lost-connection or
        // hibernation flow before this flow reuses the mediator.
        taskMediator.cancel()
        val connectionSource = StaticMacAddress(macAddress)
        // If the tool is already connected, scanning is skipped: the stored tool is marked
        // connected and not hibernating, and the observers are attached at once.
        if (bleConnectionRepo.isConnected(connectionSource)) {
            this.macAddress = macAddress
            toolRepo.getTool(macAddress)?.let { tool ->
                tool.isConnected = true
                tool.isHibernating = false
                toolRepo.setTool(tool)
            }
            currentStatus.updateAndGet { current ->
                current.withConnectionState(
                    ConnectionState.CONNECTED,
                    isImpaired = false
                ).let { status ->
                    if (status.toolMacAddress != this.macAddress) {
                        status.copy(toolMacAddress = this.macAddress)
                    } else status
                }
            }

            statusEvents.postValue(ConnectionEvent.StatusUpdate(currentStatus.get()))
            attachObservers()
            return true
        }
        isConnecting = true
        // The statuses below name the tool being connected, not the one tracked before.
        this.macAddress = macAddress
        // Only the first try resets the status to a fresh ToolStatus and shows SEARCHING; retries
        // keep the status the failed try left.
        if (connectionAttempts == 0) {
            log(
                "clear new tool status"
            )
            currentStatus.updateAndGet { current ->
                ToolStatus(toolMacAddress = macAddress).let { status ->
                    if (status.toolMacAddress != this.macAddress) {
                        status.copy(toolMacAddress = this.macAddress)
                    } else status
                }
            }
            statusEvents.postValue(ConnectionEvent.StatusUpdate(currentStatus.get()))

            currentStatus.updateAndGet { current ->
                current.withConnectionState(
                    ConnectionState.SEARCHING,
                    isImpaired = false
                ).let { status ->
                    if (status.toolMacAddress != this.macAddress) {
                        status.copy(toolMacAddress = this.macAddress)
                    } else status
                }
            }
            statusEvents.postValue(ConnectionEvent.StatusUpdate(currentStatus.get()))
        }

        return try {
            // Every other stored tool is marked not connected, saved and disconnected. The tool
            // with this address is left alone.
            toolRepo.getAllToolsOnce().filter { it.macAddress != macAddress }.forEach {
                log(
                    "disconnect existing tool: $it"
                )
                it.isConnected = false
                toolRepo.setTool(it)
                bleConnectionRepo.disconnect(it)
            }

            this.macAddress = macAddress
            // An unknown address throws ToolNotFound, which reaches the catch below and is retried
            // like any other failure.
            val tool = toolRepo.getTool(macAddress)
                ?: throw ToolRepoException.ToolNotFound(macAddress)
            log(
                "ble connection flow: \"wait for advertisement\""
            )

            // Gives the tool 10 seconds to advertise; on timeout the mediator uses
            // ToolNotFoundOnTimeout to produce the exception.
            taskMediator.timeoutMillis = 10.secondsToMillis()
            taskMediator.onTimeoutException = ToolNotFoundOnTimeout(this, tool)
            val advertisement = bleConnectionRepo.waitForAdvertisement(taskMediator, tool, null)

            log(
                "ble connection flow: \"verify app is not currently connected\""
            )
            // When the advertisement reports appConnected, the status shows DISCONNECTED and
            // impaired, SecondToolConnected is posted, and the method returns false without
            // retrying.
            if (advertisement.appConnected) {
                currentStatus.updateAndGet { current ->
                    current.withConnectionState(
                        ConnectionState.DISCONNECTED,
                        isImpaired = true
                    ).let { status ->
                        if (status.toolMacAddress != this.macAddress) {
                            status.copy(toolMacAddress = this.macAddress)
                        } else status
                    }
                }
                statusEvents.postValue(ConnectionEvent.StatusUpdate(currentStatus.get()))
                statusEvents.postValue(ConnectionEvent.ConnectionError.SecondToolConnected(this.macAddress))
                isConnecting = false
                return false
            }

            currentStatus.updateAndGet { current ->
                current.withConnectionState(
                    ConnectionState.CONNECTING,
                    isImpaired = false
                ).let { status ->
                    if (status.toolMacAddress != this.macAddress) {
                        status.copy(toolMacAddress = this.macAddress)
                    } else status
                }
            }
            statusEvents.postValue(ConnectionEvent.StatusUpdate(currentStatus.get()))
            log(
                "ble connection flow: \"begin ble connection\""
            )
            // Other connections are not dropped here because the loop above has already
            // disconnected every other stored tool.
            val restrictionLevel = bleConnectionRepo.connect(
                tool,
                disconnectAllOtherConnections = false
            )
            // Only RESTRICTION_LEVEL_LOW counts as connected and attaches observers. Any other
            // level leaves ACCESS_TOKEN_REQUIRED showing and still returns true.
            if (restrictionLevel == SmartToolServices.Sts_RestrictionLevel_t.RESTRICTION_LEVEL_LOW) {
                toolRepo.setToolConnected(this.macAddress, isConnected = true, isHibernating = false)
                currentStatus.updateAndGet { current ->
                    current.withConnectionState(
                        ConnectionState.CONNECTED,
                        isImpaired = false
                    ).let { status ->
                        if (status.toolMacAddress != this.macAddress) {
                            status.copy(toolMacAddress = this.macAddress)
                        } else status
                    }
                }
                statusEvents.postValue(ConnectionEvent.StatusUpdate(currentStatus.get()))
                attachObservers()
            } else {
                currentStatus.updateAndGet { current ->
                    current.withConnectionState(
                        ConnectionState.ACCESS_TOKEN_REQUIRED,
                        isImpaired = false
                    ).let { status ->
                        if (status.toolMacAddress != this.macAddress) {
                            status.copy(toolMacAddress = this.macAddress)
                        } else status
                    }
                }
                statusEvents.postValue(ConnectionEvent.StatusUpdate(currentStatus.get()))
            }
            isConnecting = false
            true
        } catch (e: Exception) {
            // Cleared before any retry; the retry sets it again unless it takes the
            // already-connected shortcut.
            isConnecting = false
            logThrowable(e)
            // These three failures need the user to act, so they are posted at once with no retry.
            when (e) {
                is BLEException.BluetoothDisabled,
                is BLEException.LocationPermissionNeeded,
                is BLEException.LocationDisabled -> {
                    statusEvents.postValue(ConnectionEvent.ConnectionError.UnexpectedError(e))
                    return false
                }

                else -> {}
            }
            if (connectionAttempts > 2) {
                statusEvents.postValue(ConnectionEvent.ConnectionError.ConnectionFailed(this.macAddress))
                return false
            }
            log(
                "ble connection flow: \"ble connection error. Retrying.....\"",
                LogLevels.WARNING
            )
            // The retry passes the original address and the next attempt number, and its result
            // becomes this call's result.
            return attemptConnection(macAddress, (connectionAttempts+1))
        }
    }


    /**
     * Cancels the running wait, marks the status DISCONNECTED, and disconnects the stored tool or,
     * if no tool is stored for the address, the raw address.
     */
    suspend fun disconnectDevice(
    ) {
        taskMediator.cancel()
        currentStatus.updateAndGet { current ->
            current.withConnectionState(
                ConnectionState.DISCONNECTED,
                isImpaired = false
            ).let { status ->
                if (status.toolMacAddress != macAddress) {
                    status.copy(toolMacAddress = macAddress)
                } else status
            }
        }
        statusEvents.postValue(ConnectionEvent.StatusUpdate(currentStatus.get()))
        // The address is read back from the status that was just written, which names macAddress
        // unless currentStatus changed in between.
        val connectedMac = currentStatus.get().toolMacAddress
        val tool = toolRepo.getTool(connectedMac)

        if (tool == null) {
            bleConnectionRepo.disconnect(StaticMacAddress(connectedMac))
        } else {
            tool.isConnected = false
            tool.isHibernating = false
            toolRepo.setTool(tool)
            bleConnectionRepo.disconnect(tool)
        }

        // Disconnected is posted and macAddress cleared only when the address from the status
        // still matches the tracked one.
        if (macAddress == connectedMac) {
            statusEvents.postValue(ConnectionEvent.Disconnected(connectedMac))
            macAddress = ""
        }
    }

/**
 * Runs after the link drops. It marks the tool not connected, posts ConnectionLost, and then waits
 * up to 5 minutes for an advertisement. If the advertisement's awake flag is set, it reconnects;
 * otherwise it moves to hibernationState. Not finding the tool, or any other error, ends in
 * disconnectDevice.
 */
internal suspend fun handleLostConnection(
) {
    log(
        "ble connection flow: ${::handleLostConnection.name}"
    )
    toolRepo.setToolConnected(macAddress, isConnected = false, isHibernating = false)
    statusEvents.postValue(ConnectionEvent.ConnectionError.ConnectionLost(macAddress))

    try {
        val connectionSource = StaticMacAddress(macAddress)

        taskMediator.timeoutMillis = 5.minutesToMillis()
        taskMediator.onTimeoutException = LostToolNotFoundOnTimeout(this, connectionSource)
        val advertisement = bleConnectionRepo.waitForAdvertisement(taskMediator, connectionSource)
        if (advertisement.eloAwakeStatusOn) {
            log(
                "ble connection flow: attemptReconnection"
            )
            attemptConnection(macAddress)
        } else {
            log(
                "ble connection flow: showToolHibernating"
            )
            hibernationState()
        }
    }catch (e: ScanningException.UnableToFindTool) {
        log(
            "ble connection flow: UnableToFindTool::Disconnect"
        )
        disconnectDevice()
    } catch (e: Exception) {
        // A TaskCanceled, which comes from attemptConnection or disconnectDevice cancelling the
        // mediator, ends this flow without another disconnect.
        if (e != TaskMediatorException.TaskCanceled) {
            logThrowable(e)
            disconnectDevice()
        }
    }
}

/**
 * Marks the tool hibernating and waits for it to wake. When it wakes, the hibernating flag is
 * cleared and attemptConnection runs. When it cannot be found, the flow falls through to
 * waitForAdvertisement. Long-term hibernation disconnects the tool.
 */
internal suspend fun hibernationState(
) {
    log(
        "ble connection flow: hibernationState"
    )
    val connectionSource = StaticMacAddress(macAddress)
    try {

        toolRepo.setToolConnected(macAddress, isConnected = false, isHibernating = true)
        // A hibernating tool gets 15 minutes to wake, then it is disconnected (long-term
        // hibernation). If it stops advertising for 15 s, a 10 second scan follows, and if that
        // finds nothing the lost-connection flow restarts.
        taskMediator.timeoutMillis = 15.minutesToMillis()
        taskMediator.onTimeoutException = LongTermHibernationOnTimeout(this, connectionSource)
        bleConnectionRepo.waitForAwake(
            taskMediator,
            connectionSource,
            HibernationAdvertisementObserver(this)
        )

        log(
            "ble connection flow: tool awakens after hibernation"
        )

        toolRepo.setToolConnected(macAddress, isConnected = false, isHibernating = false)

        attemptConnection(macAddress)
    } catch (e: ScanningException.UnableToFindTool) {
        log(
            "ble connection flow: UnableToFindTool"
        )

        // Keeps the hibernating flag set while the short scan in waitForAdvertisement runs.
        toolRepo.setToolConnected(macAddress, isConnected = false, isHibernating = true)
        waitForAdvertisement()

    } catch (e: ScanningException.LongTermHibernation) {
        log(
            "ble connection flow: LongTermHibernation"
        )

        disconnectDevice()
    } catch (e: Exception) {
        if (e != TaskMediatorException.TaskCanceled) {
            logThrowable(e)
            disconnectDevice()
        }
    }
}


/**
 * Runs a 10 second scan for the tracked address. An awake tool reconnects and a sleeping one goes
 * back to hibernationState. If nothing is found, handleLostConnection restarts its 5-minute
 * search, so these three methods can keep calling one another until a reconnect or a disconnect
 * ends the chain.
 */
internal suspend fun waitForAdvertisement(
) {
    log(
        "ble connection flow: ${::waitForAdvertisement.name}"
    )

    val connectionSource: MacAddressSource = StaticMacAddress(macAddress)
    try {

        taskMediator.timeoutMillis = 10.secondsToMillis()
        // On timeout the scan is stopped first, and then UnableToFindTool is produced for the
        // catch below.
        taskMediator.onTimeoutException = {
            bleConnectionRepo.stopAdvertisementScanning(connectionSource)
            ScanningException.UnableToFindTool(connectionSource)
        }

        val advertisement = bleConnectionRepo.waitForAdvertisement(taskMediator, connectionSource)
        log(
            "ble connection flow: advertisement", details = AdvertisementLogDetails(advertisement)
        )
        if (advertisement.eloAwakeStatusOn) {
            log(
                "ble connection flow: tool awake, attemptReconnection"
            )
            attemptConnection(macAddress)
        } else {
            log(
                "ble connection flow: showToolHibernating"
            )
            hibernationState()
        }

    }catch (e: ScanningException.UnableToFindTool) {
        log(
            "ble connection flow: UnableToFindTool"
        )
        handleLostConnection()

    }catch (e: Exception) {
        if (e != TaskMediatorException.TaskCanceled) {
            logThrowable(e)
            disconnectDevice()
        }
    }
}


    /**
     * Unlike the other updates, this one sets the value directly rather than through postValue, so
     * the Idle event is applied at once and must be set from the main thread.
     */
    fun resetState() {
        statusEvents.value = ConnectionEvent.Idle
    }

}

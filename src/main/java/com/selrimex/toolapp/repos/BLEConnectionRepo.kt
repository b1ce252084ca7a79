/*
 * Manages Bluetooth LE links to STP tools: it scans for their advertisements, connects over GATT
 * with a fixed handshake, and sends speed and access-token requests. The handshake is to receive
 * the tool's servus, reply with its own, wait for session permission and then validate the token.
 * Each connected tool has a device coordinator stored by MAC address, and every request looks it
 * up there, so connect must succeed first. One notify listener on the STP characteristic decodes
 * every incoming message and fans it out to observer maps keyed by MAC plus id. Longer waits run
 * in task objects that receive this repo and use its internal maps and helpers.
 */
package com.selrimex.toolapp.repos

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.BLUETOOTH_CONNECT
import android.Manifest.permission.BLUETOOTH_SCAN
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.ParcelUuid
import android.util.Log
import androidx.core.content.ContextCompat
import advertising.AdvertisementParser
import bluetooth.BLECoordinator
import codec.StpCodec
import com.bosch.ble.BLECharacteristicCoordinator
import com.bosch.ble.BLEDeviceCoordinator
import com.bosch.ble.GattCoordinator
import com.bosch.ble.deferAsyncLimited
import com.bosch.ble.ex.BLEException
import com.bosch.ble.models.BLEConnectionStrength
import com.bosch.protobuf.sts.SmartToolServices.PowertrainModeOfOperation
import com.bosch.protobuf.sts.SmartToolServices.Servus
import com.bosch.protobuf.sts.SmartToolServices.Sts_AccessTokenCommand_t
import com.bosch.protobuf.sts.SmartToolServices.Sts_ConnectedDeviceType_t
import com.bosch.protobuf.sts.SmartToolServices.Sts_ModeOfOperation_t
import com.bosch.protobuf.sts.SmartToolServices.Sts_RestrictionLevel_t
import com.bosch.protobuf.sts.SmartToolServices.ToolAccessToken
import com.bosch.stp.ex.STPAdvertisementParsingException
import com.bosch.stp.models.STPAccessMethod
import com.bosch.stp.models.STPMessageType
import com.bosch.stp.utils.asHexString
import com.selrimex.toolapp.helpers.logThrowable
import com.selrimex.toolapp.helpers.logWithDefaults
import com.selrimex.toolapp.models.SelrimexTool
import com.selrimex.toolapp.models.TaskMediator
import app.home.items.BLEScanResult
import app.home.items.MacAddressSource
import logging.LogCache
import stp.protocol.STPAdvertisement
import stp.protocol.StpMessage
import java.util.UUID
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.onCompletion

class BLEConnectionRepo(
    internal val bleCoordinator: BLECoordinator
) {
    /**
     * Hands the wait to the mediator as a WaitForAdvertisement task and returns that task's
     * advertisement; forceRescan is passed through unchanged, including null.
     */
    suspend fun waitForAdvertisement(
        mediator: TaskMediator,
        tool: MacAddressSource,
        forceRescan: Boolean? = false
    ): STPAdvertisement = mediator.runTask(WaitForAdvertisement(tool, this, forceRescan))

    /**
     * Like waitForAdvertisement, but the task also gets the mediator and reports each
     * advertisement and connection strength through onUpdate until it returns.
     */
    suspend fun waitForAwake(
        mediator: TaskMediator,
        tool: MacAddressSource,
        onUpdate: (STPAdvertisement, BLEConnectionStrength) -> Unit
    ): STPAdvertisement = mediator.runTask(WaitForAwake(tool, this, mediator, onUpdate))

    companion object {
        // Tag for the one general scan; beginScanning starts it and stops it under the same
        // string.
        private const val GENERAL_SCANNING = "general_scanning"
        // Prefix joined with a MAC address, so each tool's advertisement scan is stopped under its
        // own tag.
        private const val ADVERTISEMENT_SCANNING = "advertisement_scanning"
        // Observer id suffix; requestSpeedChange removes every observer under MAC plus this string
        // when its wait ends.
        private const val SPEED_CHANGE_OBSERVER = "speed_change"
        // Observer id suffix removed by requestToken and validateToken after their permission
        // wait.
        private const val TOOL_ACCESS_TOKEN_OBSERVER = "tool_access_token_observer"
        private const val WAIT_FOR_AWAKE_OBSERVER = "wait_for_awake"

        // Used both in the general scan filter and to find the GATT service in findCharacteristic.
        val BOSCH_STP_SERVICE_UUID = UUID.fromString("0000fde8-0000-1000-8000-00805f9b34fb")
        // All STP traffic, both writes and notifications, goes through the one characteristic with
        // this UUID.
        val STP_CHARACTERISTIC_UUID = UUID.fromString("02a6c0a1-0451-4000-b000-fb3210111989")

        // Filter for the general scan: only devices that advertise the STP service and carry
        // manufacturer data under the given id are reported.
        private val GENERAL_ADVERTISEMENT_FILTER = ScanFilter.Builder()
            .setServiceUuid(ParcelUuid(BOSCH_STP_SERVICE_UUID))
            .setManufacturerData(
                0x02A6, byteArrayOf( // manufacturer id
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
                ), byteArrayOf(
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
                )
            )
            .build()
    }

    /**
     * One coordinator per MAC address. connect adds the entry, disconnect removes it and
     * disconnectAll clears the map; a MAC missing here makes requests return false or throw.
     */
    private val deviceCoordinators = mutableMapOf<String, BLEDeviceCoordinator>()

    /**
     * Keys are macAddress + id, so the same id used for two tools gives two entries, and
     * registering an existing key replaces its callback.
     */
    private val toolInfoObservers = mutableMapOf<String, (StpMessage.ToolInfoMessage) -> Unit>()
    /**
     * The internal maps can be filled directly by the task objects; stopObserving clears all of
     * them by key.
     */
    internal val mcuStatusObservers = mutableMapOf<String, (StpMessage.NodeMcuStatusMessage) -> Unit>()
    internal val powerTrainObservers = mutableMapOf<String, (StpMessage.PowertrainModeOfOperationMessage) -> Unit>()
    internal val connectionStateObservers = mutableMapOf<String, (Int, Int) -> Unit>()
    private val accessTokenObservers = mutableMapOf<String, (StpMessage.ToolAccessTokenMessage) -> Unit>()
    internal val connectionStrengthObservers = mutableMapOf<String, (BLEConnectionStrength) -> Unit>()

    /**
     * A single lambda given to every device coordinator; each registered strength observer
     * receives each reading, whatever key it was stored under.
     */
    private val rssiObserver = { rssi: BLEConnectionStrength ->
        connectionStrengthObservers.values.forEach { it(rssi) }
    }

    fun stopAdvertisementScanning(tool: MacAddressSource) {
        logWithDefaults("stopWaitForAdvertisementScanning: $tool")
        // Only the scan tagged with this tool's MAC stops; the general scan and other tools' scans
        // go on.
        bleCoordinator.stopScan(ADVERTISEMENT_SCANNING + tool.macAddress)
    }

    /**
     * Notify listener for the STP characteristic: it decodes the characteristic's current value
     * and calls every observer of the matching message type. Types with no observer map are logged
     * with their details, and bytes that decode to null are logged raw.
     */
    private val currentSTPObserver = { advertisement: BluetoothGattCharacteristic ->
        val lastBytes = advertisement.value
        when (val msg = StpCodec.decode(lastBytes)) {
            is StpMessage.ToolInfoMessage -> toolInfoObservers.values.forEach { it(msg) }
            is StpMessage.NodeMcuStatusMessage -> mcuStatusObservers.values.forEach { it(msg) }
            is StpMessage.PowertrainModeOfOperationMessage -> powerTrainObservers.values.forEach {
                it(
                    msg
                )
            }
            is StpMessage.ToolAccessTokenMessage -> accessTokenObservers.values.forEach {
                it(
                    msg
                )
            }
            else -> {
                if (msg == null) logWithDefaults("BLE-DATA", RawStpDataText(lastBytes))
                else logWithDefaults("BLE-DATA", StpMessageDetailsText(lastBytes, msg))
            }
        }
    }

    /**
     * Installed on the GATT coordinator by observeConnection; it passes both state values on to
     * every connection-state observer.
     */
    private val onConnectionStateChangedObserver =
        { state: Int, newState: Int ->
            connectionStateObservers.values.forEach {
                it(state, newState)
            }
        }

    suspend fun observeToolInfo(
        macAddress: String,
        id: String,
        callback: (StpMessage.ToolInfoMessage) -> Unit
    ) {
        // The callback is registered before the notify listener is attached, so the first
        // notification after attaching is not missed. It stays registered even when
        // observeConnection returns false.
        toolInfoObservers[macAddress + id] = callback
        // The Boolean result is dropped, so a caller cannot tell whether the listener was
        // attached.
        observeConnection(macAddress)
    }

    /**
     * Same order as observeToolInfo: the callback is stored first and the notify listener attached
     * after.
     */
    internal suspend fun observeAccessToken(
        macAddress: String,
        id: String,
        callback: (StpMessage.ToolAccessTokenMessage) -> Unit,
    ) {
        accessTokenObservers[macAddress + id] = callback
        observeConnection(macAddress)
    }

    /**
     * True only when a coordinator is stored for the MAC, it has a GATT coordinator, and that
     * coordinator's last state is STATE_CONNECTED; a missing link at any step gives false.
     */
    fun isConnected(tool: MacAddressSource): Boolean {
        val coordinator = deviceCoordinators[tool.macAddress] ?: return false
        return coordinator.gattCoordinator()?.let { gatt ->
            gatt.lastState == BluetoothProfile.STATE_CONNECTED
        } ?: false
    }

    /**
     * The conflated channel keeps only the newest result, so a slow collector skips older ones and
     * sees the latest device seen.
     */
    fun beginScanning(): Flow<BLEScanResult> {
        val channel = Channel<BLEScanResult>(Channel.CONFLATED)

        bleCoordinator.scan(
            GENERAL_SCANNING,
            GENERAL_ADVERTISEMENT_FILTER,
            2
        ).subscribeForResults { device, _ ->
            if (device != null) {
                try {
                    val advertisement = parseAdvertisement(device)
                    // trySend on a conflated channel never suspends the scan callback; it replaces
                    // any result not yet collected.
                    channel.trySend(BLEScanResult(device, advertisement))
                } catch (e: STPAdvertisementParsingException) {
                    logThrowable(e)
                }
            }

        }
        // The scan ends with the collection, however that ends.
        return channel.consumeAsFlow().onCompletion { bleCoordinator.stopScan(GENERAL_SCANNING) }
    }

    /**
     * Runs the handshake in order: disconnect, Bluetooth and permission checks, GATT connect,
     * characteristic discovery, servus exchange, session permission, then token validation. The
     * result is the restriction level from validateToken, and any failed step throws.
     */
    suspend fun connect(tool: SelrimexTool, disconnectAllOtherConnections: Boolean = true): Sts_RestrictionLevel_t {
        // Old links are closed before the new coordinator is stored under this MAC, so a stale
        // coordinator is never reused.
        if (disconnectAllOtherConnections) disconnectAll() else disconnect(tool)

        val macAddress = tool.macAddress

        if (!bleCoordinator.isEnabled()) {
            throw BLEException.BluetoothDisabled
        }

        val bluetoothAdapter: BluetoothAdapter? =
            bleCoordinator.bluetoothAdapter()

        // A null adapter and a null device both end in the same generic exception.
        val bluetoothDevice = bluetoothAdapter?.getRemoteDevice(macAddress) ?: throw Exception("Device Not Found")
        val deviceCoordinator = BLEDeviceCoordinator(
            bluetoothDevice,
            null,
            -100,
            bleCoordinator.context,
        )

        // Stored before the GATT connection is made, so findCharacteristic and later requests can
        // find it by MAC.
        deviceCoordinators[tool.macAddress] = deviceCoordinator

        //--------------
        // Pre-Pairing validations
        //--------------
        with (deviceCoordinator.context) {
            // Below Android S the location permissions gate BLE; from S on, the scan and connect
            // permissions do, and each case throws its own exception.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(deviceCoordinator.context, ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(deviceCoordinator.context, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                ) {
                    throw BLEException.LocationPermissionNeeded
                }
            } else {
                if (ContextCompat.checkSelfPermission(deviceCoordinator.context, BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(deviceCoordinator.context, BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED
                ) {
                    throw BLEException.BLEScanningPermissionNeeded
                }
            }
        }

        //--------------
        // Bluetooth Pairing
        //--------------
        val gattCoordinator = BLEDeviceCoordinator.gattCoordinators.getOrPut(deviceCoordinator.device.address) {
            // One GattCoordinator per device address is kept in the shared map, so a reconnect
            // reuses the same callback object and its cached service data.
            GattCoordinator(deviceCoordinator.context)
        }

        // The TRANSPORT_LE overload needs API level M; it forces an LE link on dual-mode devices,
        // and older versions fall back to the three-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // autoConnect is false, so this is a direct connection attempt rather than a
            // background wait for the device.
            deviceCoordinator.device.connectGatt(
                deviceCoordinator.context,
                false,
                gattCoordinator,
                BluetoothDevice.TRANSPORT_LE
            )
        } else {
            @Suppress("DEPRECATION")
            deviceCoordinator.device.connectGatt(deviceCoordinator.context, false, gattCoordinator)
        }

        //--------------
        // Find Characteristic
        //--------------
        logWithDefaults("ble connection flow: \"connect gatt and wait for characteristic\"")
        // Suspends until the GATT link is connected and the STP characteristic is found, or throws
        // from findCharacteristic.
        val characteristicCoordinator = findCharacteristic(gattCoordinator)

        //--------------
        // Wait for Serva Data
        //--------------
        logWithDefaults("ble connection flow: \"wait for servus\"")
        // Only a servus from the tool, within 5 s, counts.
        characteristicCoordinator.waitForValue(5000L, ServusMessageFilter)
        Log.d("BLE-SAMPLE", "Found signal... now continue")

        //--------------
        // Send Serva Data
        //--------------
        val servusMessage =
            StpMessage.ServusMessage(
                Servus.newBuilder()
                    .setConnectedDeviceType(Sts_ConnectedDeviceType_t.CONNECTED_DEVICE_TYPE_APP)
                    .build()
            ).also {
                // Marked as a response, because it answers the servus the tool has just sent.
                it.messageType = STPMessageType.RESPONSE
            }

        val data = StpCodec.encode(servusMessage)

        //write serva data to the characteristic
        logWithDefaults("ble connection flow: \"write servus\"")
        val result = characteristicCoordinator.write(
            data
        )

        // The write counts only when the returned bytes equal what was sent; a null or different
        // result ends in "Connection Failed".
        if (result != null && result.contentEquals(data)) {
            //wait for tool session result
            logWithDefaults("ble connection flow: \"wait for tool session permission\"")
            // The tool's session permission, within 7.5 s, comes before the token is validated.
            characteristicCoordinator.waitForValue(7500, SessionPermissionFilter)

            logWithDefaults("ble connection flow: \"validateToken\"")
            return validateToken(tool)
        } else {
            throw Exception("Connection Failed")
        }
    }


    /**
     * Attaches the strength observer, the connection-state observer and the STP notify listener to
     * the tool's coordinators. It returns false only when no coordinator or GATT coordinator
     * exists, and it can suspend for as long as findCharacteristic waits.
     */
    suspend fun observeConnection (macAddress: String): Boolean {
        val coordinator = deviceCoordinators[macAddress]
        coordinator?.observeRssi(rssiObserver)
        coordinator?.gattCoordinator()?.connectionStateObserver = onConnectionStateChangedObserver
        val gatt = coordinator?.gattCoordinator() ?: return false
        val stpCharacteristic = findCharacteristic(gatt)
        stpCharacteristic.setNotifyListener(currentSTPObserver)
        return true
    }

    /**
     * Removes the key from all six observer maps, so one id ends every observation registered
     * under it; a key that is absent is ignored.
     */
    fun stopObserving ( macAddress: String, id: String ) {
        var key = macAddress + id
        toolInfoObservers.remove(key)
        mcuStatusObservers.remove(key)
        connectionStateObservers.remove(key)
        powerTrainObservers.remove(key)
        accessTokenObservers.remove(key)
        connectionStrengthObservers.remove(key)
        logWithDefaults("Stopping the observation of $macAddress+$id") {
            "Currently observed:\n- tool info: ${toolInfoObservers.keys}" +
                "\n- mcu status: ${mcuStatusObservers.keys}" +
                "\n- connection status: ${connectionStateObservers.keys}" +
                "\n- power train status: ${powerTrainObservers.keys}" +
                "\n- access token status: ${accessTokenObservers.keys}" +
                "- connection strength: ${connectionStrengthObservers.keys}"
        }
    }

    /**
     * A MAC with no stored coordinator makes this a no-op apart from the log line.
     */
    suspend fun disconnect(tool: MacAddressSource) {
        logWithDefaults("ble connection flow: \"disconnect\": $tool", DisconnectTriggerText)
        val coordinator = deviceCoordinators[tool.macAddress]
        if (coordinator != null) {
            // With Bluetooth off there is no link to hand-shake over, so it is closed at once.
            val isBluetoothOff = isBluetoothOff()
            coordinator.disconnect(isBluetoothOff)
            deviceCoordinators.remove(tool.macAddress)
        }
    }

    suspend fun disconnectAll() {
        // Returns early so an empty map does not produce a disconnect-all log entry.
        if (deviceCoordinators.isEmpty()) return
        logWithDefaults("ble connection flow: \"disconnect all devices\"", DisconnectAllTriggerText)
        deviceCoordinators.values.forEach {
            val isBluetoothOff = isBluetoothOff()
            it.disconnect(isBluetoothOff)
        }
        // Cleared after the loop rather than removed inside it, since changing the map while
        // iterating its values would throw.
        deviceCoordinators.clear()
    }

    /**
     * Performs the same permission checks as connect before asking the adapter to enable. It then
     * waits 1000 whether or not the adapter exists, giving the radio time to start before the next
     * call.
     */
    suspend fun enableBluetooth() {
        with(bleCoordinator.context) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                && (ContextCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            ) {
                throw BLEException.LocationPermissionNeeded
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && (ContextCompat.checkSelfPermission(this, BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)
            ) {
                throw BLEException.BLEScanningPermissionNeeded
            } else {
                bleCoordinator.bluetoothAdapter()?.enable()
            }
        }

        delay(1000L)
    }

    //--------------
    // SPEED CHANGE
    //--------------
    suspend fun requestSpeedChange(tool: MacAddressSource, speed: Int, force: Boolean) {
        // Needs a prior connect; with no stored coordinator or GATT coordinator it throws at once.
        val coordinator = deviceCoordinators[tool.macAddress]
        val gattCoordinator = coordinator?.gattCoordinator() ?: throw Exception(
            "Unable to connect to gatt"
        )

        // Speed selection mode with the requested level, sent as a write request.
        val powerTrainMessage =
            StpMessage.PowertrainModeOfOperationMessage(
                PowertrainModeOfOperation.newBuilder()
                    .setActiveModeOfOperation(Sts_ModeOfOperation_t.MODE_OF_OPERATION_SPEED_SELECTION_MODE)
                    .setActiveSpeedLevel(speed).build()
            )
        powerTrainMessage.accessMethod = STPAccessMethod.WRITE
        powerTrainMessage.messageType = STPMessageType.REQUEST

        val data = StpCodec.encode(powerTrainMessage)
        Log.d("initial speed", "speed data: ${data.asHexString()}")

        val speedCharacteristicCoordinator = findCharacteristic(gattCoordinator)
        // A null write result becomes an empty array, so it never equals the non-empty encoded
        // data and the call throws.
        val result = speedCharacteristicCoordinator.write(
            data
        ) ?: byteArrayOf()

        if (!result.contentEquals(data)) {
            throw Exception("speed characteristic write failed")
        }

        // Without force, the write acknowledgement alone ends the call.
        if (!force) return

        // The observers are registered inside the time-limited operation. Tool info reporting the
        // requested speed, or a failed powertrain request, completes it.
        deferAsyncLimited(
            10000,
            operation = ObserveSpeedChange(this, tool, speed)::invoke,
            onTimeout = SpeedChangeTimeout(this, tool)
        )

        // After the limited wait returns, the speed-change observers registered for this tool are
        // removed.
        stopObserving(tool.macAddress, SPEED_CHANGE_OBSERVER)
    }

    //--------------
    // Tool Access Token
    //--------------
    suspend fun requestToken(tool: SelrimexTool): Boolean {
        // Without a stored coordinator and GATT link the request is not sent and the result is
        // false.
        val coordinator = deviceCoordinators[tool.macAddress]
        val gattCoordinator = coordinator?.gattCoordinator() ?: return false

        // The ADD command carries the tool's token as an execute request; the tool answers with a
        // restriction level.
        val toolAccessTokenMessage =
            StpMessage.ToolAccessTokenMessage(
                ToolAccessToken.newBuilder()
                    .setAccessToken(tool.token).setAccessTokenCommand(
                        Sts_AccessTokenCommand_t.ACCESS_TOKEN_COMMAND_ADD
                    ).build()
            ).also {
                it.accessMethod = STPAccessMethod.EXECUTE
                it.messageType = STPMessageType.REQUEST
            }

        val data = StpCodec.encode(toolAccessTokenMessage)
        val tokenCharacteristicCoordinator = findCharacteristic(gattCoordinator)
        val result = tokenCharacteristicCoordinator.write(
            data
        ) ?: byteArrayOf()

        if (result.contentEquals(data)) {
            // Waits up to 11000 for the tool's answer; any exception, timeout included, is logged
            // and treated as MEDIUM, which makes the result false.
            val perm = try {
                deferAsyncLimited(
                    11000,
                    operation = ObserveRequestedTokenPermission(this, tool)::invoke,
                    onTimeout = RequestTokenPermissionTimeout(this, tool)
                )
            } catch (e: Exception) {
                logThrowable(e)
                Sts_RestrictionLevel_t.RESTRICTION_LEVEL_MEDIUM
            }

            stopObserving(tool.macAddress, TOOL_ACCESS_TOKEN_OBSERVER)
            // Only LOW counts as granted; MEDIUM or any other level returns false.
            return perm == Sts_RestrictionLevel_t.RESTRICTION_LEVEL_LOW
        }

        // Reached when the write result does not match the sent bytes, null included.
        return false
    }

    suspend fun validateToken(tool: SelrimexTool): Sts_RestrictionLevel_t {
        // Unlike requestToken, a missing coordinator or GATT link throws here rather than
        // returning false.
        val coordinator = deviceCoordinators[tool.macAddress]
        val gattCoordinator = coordinator?.gattCoordinator() ?: throw Exception(
            "Device has no GATT Coordinator"
        )

        // Same message shape as in requestToken, but with the VALIDATE command, so the tool checks
        // the token instead of adding it.
        val toolAccessTokenMessage =
            StpMessage.ToolAccessTokenMessage(
                ToolAccessToken.newBuilder()
                    .setAccessToken(tool.token).setAccessTokenCommand(
                        Sts_AccessTokenCommand_t.ACCESS_TOKEN_COMMAND_VALIDATE
                    ).build()
            ).also {
                it.accessMethod = STPAccessMethod.EXECUTE
                it.messageType = STPMessageType.REQUEST
            }

        val data = StpCodec.encode(toolAccessTokenMessage)
        val tokenCharacteristicCoordinator = findCharacteristic(gattCoordinator)
        val result = tokenCharacteristicCoordinator.write(
            data
        ) ?: byteArrayOf()

        if (result.contentEquals(data)) {
            // Any exception in the wait of up to 5000 gives MEDIUM, so connect still returns a
            // level when the tool does not answer in time.
            val perm = try {
                deferAsyncLimited(
                    5000,
                    operation = ObserveValidatedTokenPermission(this, tool)::invoke,
                    onTimeout = ValidateTokenPermission(this, tool)
                )
            } catch (e: Exception) {
                logThrowable(e)
                Sts_RestrictionLevel_t.RESTRICTION_LEVEL_MEDIUM
            }
            stopObserving(tool.macAddress, TOOL_ACCESS_TOKEN_OBSERVER)
            return perm
        } else {
            // Unlike requestToken, a write that does not match the sent bytes throws instead of
            // returning false.
            throw Exception("Sts_AccessTokenCommand_t send failed")
        }
    }

    // --------------
    // Wait for Characteristic
    // --------------
    internal suspend fun findCharacteristic(gattCoordinator: GattCoordinator): BLECharacteristicCoordinator {
        // Waits up to 9000 for the connected state, then up to 3000 for the first service matching
        // the STP service UUID; a failure in either wait comes from the coordinator.
        val gatt = gattCoordinator.waitForState(
            BluetoothProfile.STATE_CONNECTED,
            9000
        )

        val service = gatt.waitForFirstService(3000, ServiceUuidMatcher(BOSCH_STP_SERVICE_UUID))

        // A service without the STP characteristic throws "Characteristic not found".
        val characteristic = service.service.characteristics.firstOrNull(
            CharacteristicUuidMatcher(STP_CHARACTERISTIC_UUID)
        ) ?: throw Exception("Characteristic not found")

        // The characteristic coordinator is cached per UUID in the service's map, so connect,
        // observeConnection and every request share one coordinator with its listener and values.
        val coordinator = service.characteristicCoordinators.getOrPut(characteristic.uuid.toString()) {
            BLECharacteristicCoordinator(
                characteristic,
                service.gatt
            )
        }
        return coordinator
    }


    internal fun parseAdvertisement(device: BLEDeviceCoordinator): STPAdvertisement {
        // A device with no scan record is parsed as empty bytes.
        val bytes = device.scanRecord?.bytes ?: byteArrayOf()

        val devData = bytes.asHexString()
        // LogCache keeps one entry per repo, keyed by its hashCode, holding the last advertisement
        // hex logged. Raw data is logged only when it differs from that entry: with devices A, A,
        // B, A it is logged at the first, third and fourth call.
        val existingMap = LogCache.entries[hashCode()]

        if (existingMap?.get("advertiseBytes") != devData) {
            val adMap = LogCache.entries.getOrPut(this.hashCode()) { mutableMapOf() }
            adMap["advertiseBytes"] = devData
            logWithDefaults("ADVERTISEMENT RAW DATA", AdvertisementRawText(device.device.address, bytes))
        }

        // The parser can throw STPAdvertisementParsingException, which beginScanning catches and
        // logs.
        return AdvertisementParser.parse(bytes)
    }

    /**
     * True only when the adapter state is STATE_OFF; a null adapter or a turning-on or turning-off
     * state gives false.
     */
    fun isBluetoothOff() = bleCoordinator.bluetoothAdapter()?.state == BluetoothAdapter.STATE_OFF

}

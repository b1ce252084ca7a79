// Stand-in for the Selrimex tool itself, a Bluetooth LE device that can't be had here: a plain tool
// on Robolectric's Bluetooth shadows (adapter, LE scanner, GATT). It advertises to the app's scans
// with the manufacturer data that AdvertisementParser reads, takes a GATT connection with the STP
// service and characteristic, and answers the STP frames the app writes (the servus handshake, the
// access token to validate or add, a speed change) from its own state: battery, speed, temperatures,
// overload, whether an app holds it. While a session is open it reports its status (ToolInfo,
// NodeMcuStatus) once a second and whenever that state changes. Its owner runs it with step().
// Test scope only (stubs/device is compiled with the tests); the app's code does not know it.
package device

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.SystemClock
import codec.StpCodec
import com.bosch.protobuf.sts.SmartToolServices.NodeMcuStatus
import com.bosch.protobuf.sts.SmartToolServices.Servus
import com.bosch.protobuf.sts.SmartToolServices.Sts_AccessTokenCommand_t
import com.bosch.protobuf.sts.SmartToolServices.Sts_BatteryEvent_t
import com.bosch.protobuf.sts.SmartToolServices.Sts_McuEvent_t
import com.bosch.protobuf.sts.SmartToolServices.Sts_ParameterChangeAllowanceState_t
import com.bosch.protobuf.sts.SmartToolServices.Sts_PowertrainEvent_t
import com.bosch.protobuf.sts.SmartToolServices.ToolInfo
import com.bosch.protobuf.sts.SmartToolServices.Sts_RestrictionLevel_t
import com.bosch.protobuf.sts.SmartToolServices.ToolAccessToken
import com.bosch.protobuf.sts.SmartToolServices.ToolSessionPermission
import com.selrimex.toolapp.repos.BLEConnectionRepo
import kotlin.properties.Delegates
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import parsing.StpMessageParser
import stp.protocol.StpMessage

/**
 * The tool at [macAddress], advertising as [name]. [token] is the app's access token it has
 * accepted (null: paired with no app yet); it accepts a new one while [confirmsPairing], as when
 * its user presses the tool's button in time.
 */
class FakeTool(val macAddress: String, var token: Int?, val name: String = "8260") {
    enum class Heat { NORMAL, WARNING, ERROR }

    var advertising = true
    var awake = true
    /** Another app holds the tool. */
    var appConnected = false
    var acceptsConnections = true
    var confirmsPairing = true
    var answersSpeed = true
    var connections = 0
    var battery by Delegates.observable(80) { _, _, _ -> statusDue = true }
    var speed by Delegates.observable(0) { _, _, _ -> statusDue = true }
    var batteryHeat by Delegates.observable(Heat.NORMAL) { _, _, _ -> statusDue = true }
    var toolHeat by Delegates.observable(Heat.NORMAL) { _, _, _ -> statusDue = true }
    var overloaded by Delegates.observable(false) { _, _, _ -> statusDue = true }
    /** An app's session is open: its token was accepted on this link. */
    var session = false
        private set
    private var gatt: BluetoothGatt? = null
    private var servusDue = false
    private var statusDue = false
    private var statusSentAt = 0L
    private var answered: ByteArray? = null

    private val adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager::class.java).adapter
    private val characteristic = BluetoothGattCharacteristic(
        BLEConnectionRepo.STP_CHARACTERISTIC_UUID,
        BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
        BluetoothGattCharacteristic.PERMISSION_WRITE
    )
    private val service = BluetoothGattService(BLEConnectionRepo.BOSCH_STP_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        .apply { addCharacteristic(characteristic) }

    init {
        shadowOf(adapter.getRemoteDevice(macAddress)).setGattConnectionInterceptor { gatt ->
            connections++
            if (acceptsConnections) {
                this.gatt = gatt
                shadowOf(gatt).addDiscoverableService(service)
                shadowOf(gatt).notifyConnection(macAddress)
                servusDue = true
            }
        }
    }

    /**
     * Scan record bytes as AdvertisementParser reads them (flags, the STP service, the
     * manufacturer data: battery, status bits, battery powered, PTID), then the name.
     */
    private fun advertisement(): ByteArray {
        val status = (if (appConnected || session) 0x80 else 0) or (if (awake) 0x10 else 0) or 0x01
        val bytes = listOf(
            0x02, 0x01, 0x06, 0x03, 0x03, 0xE8, 0xFD,
            0x10, 0xFF, 0xA6, 0x02, 0x0E, battery, status, 0x00, 0x00, 0x20, 0x44, 0x00, 0x00, 0x00, 0x01, 0xE2, 0x40,
            name.length + 1, 0x09,
        ).map { it.toByte() }
        return (bytes + name.toByteArray().toList()).toByteArray()
    }

    /** Advertises once to each matching scan, and answers the frame the app wrote last. */
    fun step() {
        if (advertising) {
            val result = ScanResult(adapter.getRemoteDevice(macAddress), ScanRecord.parseFromBytes(advertisement()), -50, 0L)
            shadowOf(adapter.bluetoothLeScanner).activeScans
                .filter { scan -> scan.scanFilters().let { it.isNullOrEmpty() || it.any { filter -> filter.matches(result) } } }
                .forEach { it.scanCallback()?.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
        }
        val gatt = gatt ?: return
        if (shadowOf(gatt).isClosed || !shadowOf(gatt).isConnected) return closed()
        if (servusDue) {
            servusDue = false
            return send(StpMessage.ServusMessage(Servus.getDefaultInstance()))
        }
        val written = shadowOf(gatt).latestWrittenBytes
        if (written != null && written !== answered) {
            answered = written
            return answer(StpMessageParser.parse(written))
        }
        if (session && (statusDue || SystemClock.uptimeMillis() - statusSentAt >= 1000)) reportStatus()
    }

    private fun answer(message: StpMessage?) {
        when (message) {
            is StpMessage.ServusMessage -> send(StpMessage.ToolSessionPermissionMessage(ToolSessionPermission.getDefaultInstance()))
            is StpMessage.ToolAccessTokenMessage -> {
                val asked = message.toolAccessToken
                if (asked.accessTokenCommand == Sts_AccessTokenCommand_t.ACCESS_TOKEN_COMMAND_ADD && confirmsPairing) token = asked.accessToken
                val accepted = asked.accessToken == token
                if (accepted && !session) statusDue = true
                session = session || accepted
                send(StpMessage.ToolAccessTokenMessage(ToolAccessToken.newBuilder().setSessionRestrictionLevel(
                    if (accepted) Sts_RestrictionLevel_t.RESTRICTION_LEVEL_LOW else Sts_RestrictionLevel_t.RESTRICTION_LEVEL_MEDIUM
                ).build()))
            }
            is StpMessage.PowertrainModeOfOperationMessage -> if (answersSpeed && session) {
                speed = message.powertrainModeOfOperation.activeSpeedLevel
                reportStatus()
            }
            else -> {}
        }
    }

    /** What the tool reports of itself: battery and speed, then its temperatures and overload. */
    private fun reportStatus() {
        statusDue = false
        statusSentAt = SystemClock.uptimeMillis()
        send(StpMessage.ToolInfoMessage(ToolInfo.newBuilder().setPowerSourceSoc(battery).setActiveSpeedLevel(speed)
            .setParameterChangeAllowanceState(Sts_ParameterChangeAllowanceState_t.PARAMETER_CHANGE_ALLOWANCE_STATE_ALLOW_ALL).build()))
        val status = NodeMcuStatus.newBuilder()
        when (batteryHeat) {
            Heat.WARNING -> status.addBatteryEvent(Sts_BatteryEvent_t.BATTERY_EVENT_TEMP_WARNING)
            Heat.ERROR -> status.addBatteryEvent(Sts_BatteryEvent_t.BATTERY_EVENT_TEMP_ERROR)
            Heat.NORMAL -> {}
        }
        when (toolHeat) {
            Heat.WARNING -> status.addPowertrainEvent(Sts_PowertrainEvent_t.POWERTRAIN_EVENT_POWER_PCBA_TEMP_WARNING)
            Heat.ERROR -> status.addPowertrainEvent(Sts_PowertrainEvent_t.POWERTRAIN_EVENT_POWER_PCBA_TEMP_ERROR)
            Heat.NORMAL -> {}
        }
        if (overloaded) status.addMcuEvent(Sts_McuEvent_t.MCU_EVENT_OVERALL_ERROR)
        send(StpMessage.NodeMcuStatusMessage(status.build()))
    }

    /** Notifies the message on the STP characteristic. */
    private fun send(message: StpMessage) {
        val gatt = gatt ?: return
        characteristic.value = StpCodec.encode(message)
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, characteristic)
    }

    private fun closed() {
        gatt = null
        session = false
    }

    /** Drops the link, as a tool that goes out of range or to sleep does. */
    fun dropLink() {
        shadowOf(gatt ?: return).notifyDisconnection(macAddress)
        closed()
    }
}

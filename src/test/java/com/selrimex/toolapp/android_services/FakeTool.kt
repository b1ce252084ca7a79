package com.selrimex.toolapp.android_services

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Looper
import codec.StpCodec
import com.bosch.protobuf.sts.SmartToolServices.Servus
import com.bosch.protobuf.sts.SmartToolServices.ToolInfo
import com.bosch.protobuf.sts.SmartToolServices.Sts_RestrictionLevel_t
import com.bosch.protobuf.sts.SmartToolServices.ToolAccessToken
import com.bosch.protobuf.sts.SmartToolServices.ToolSessionPermission
import com.selrimex.toolapp.repos.BLEConnectionRepo
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.runCurrent
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import parsing.StpMessageParser
import stp.protocol.StpMessage

/**
 * A tool in range, on Robolectric's Bluetooth shadows: it advertises to the app's scans while
 * [advertising], takes a GATT connection when [acceptsConnections], and answers the STP frames the
 * app writes (servus, token, speed) from its own [token].
 */
class FakeTool(private val macAddress: String, private val token: Int) {
    var advertising = true
    var awake = true
    var appConnected = false
    var acceptsConnections = true
    var answersSpeed = true
    var connections = 0
    private var gatt: BluetoothGatt? = null
    private var servusDue = false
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

    /** Scan record bytes as AdvertisementParser reads them: battery 80 %, battery powered. */
    private fun advertisement(): ByteArray {
        val status = (if (appConnected) 0x80 else 0) or (if (awake) 0x10 else 0) or 0x01
        return listOf(
            0x02, 0x01, 0x06, 0x03, 0x03, 0xE8, 0xFD,
            0x10, 0xFF, 0xA6, 0x02, 0x0E, 80, status, 0x00, 0x00, 0x20, 0x44, 0x00, 0x00, 0x00, 0x01, 0xE2, 0x40,
        ).map { it.toByte() }.toByteArray()
    }

    /** Advertises once to each matching scan, and answers the frame the app wrote last. */
    fun step() {
        if (advertising) {
            val result = ScanResult(adapter.getRemoteDevice(macAddress), ScanRecord.parseFromBytes(advertisement()), -50, 0L)
            shadowOf(adapter.bluetoothLeScanner).activeScans
                .filter { scan -> scan.scanFilters().any { it.matches(result) } }
                .forEach { it.scanCallback()?.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
        }
        val gatt = gatt ?: return
        if (servusDue) {
            servusDue = false
            send(StpMessage.ServusMessage(Servus.getDefaultInstance()))
        }
        val written = shadowOf(gatt).latestWrittenBytes
        if (written == null || written === answered) return
        answered = written
        when (val message = StpMessageParser.parse(written)) {
            is StpMessage.ServusMessage -> send(StpMessage.ToolSessionPermissionMessage(ToolSessionPermission.getDefaultInstance()))
            is StpMessage.ToolAccessTokenMessage -> send(StpMessage.ToolAccessTokenMessage(
                ToolAccessToken.newBuilder().setSessionRestrictionLevel(
                    if (message.toolAccessToken.accessToken == token) Sts_RestrictionLevel_t.RESTRICTION_LEVEL_LOW
                    else Sts_RestrictionLevel_t.RESTRICTION_LEVEL_MEDIUM
                ).build()
            ))
            is StpMessage.PowertrainModeOfOperationMessage -> if (answersSpeed) send(StpMessage.ToolInfoMessage(
                ToolInfo.newBuilder().setActiveSpeedLevel(message.powertrainModeOfOperation.activeSpeedLevel).build()
            ))
            else -> {}
        }
    }

    /** Notifies the message on the STP characteristic. */
    fun send(message: StpMessage) {
        val gatt = gatt ?: return
        characteristic.value = StpCodec.encode(message)
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, characteristic)
    }

    /** Drops the link, as a tool that goes out of range or to sleep does. */
    fun dropLink() {
        shadowOf(gatt ?: return).notifyDisconnection(macAddress)
        gatt = null
    }
}

/** Runs the app's coroutines and main thread (without letting time pass) and the tools' answers until [done]. */
@OptIn(ExperimentalCoroutinesApi::class)
fun TestScope.until(vararg tools: FakeTool, done: () -> Boolean) {
    repeat(5000) {
        runCurrent()
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        tools.forEach { it.step() }
        Thread.sleep(2)
    }
    throw AssertionError("never happened")
}

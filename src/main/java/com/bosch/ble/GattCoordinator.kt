/*
 * Turns Android's GATT callbacks for one connection into suspendable waits and plain listener
 * calls. Suspend functions install a one-shot waiter lambda, start an operation if needed, and
 * then wait on a CompletableDeferred. Each callback records what it saw (connection state, a
 * discovery flag, per-UUID write reports, descriptor values) and invokes whichever waiter or
 * listener is installed. The companion helpers let the write-waiter objects in this package finish
 * their deferred once the matching report arrives. When permissions pass, the connection-state,
 * characteristic change/read and discovery callbacks also request an RSSI read, whose result
 * reaches rssiListener.
 */
package com.bosch.ble

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.app.ActivityCompat
import com.bosch.ble.ex.BLEException
import descriptor.BLEDescriptorCoordinator
import service.BLEServiceCoordinator
import kotlinx.coroutines.CompletableDeferred
import java.util.UUID

/**
 * The same instance is the callback of one BluetoothGatt and the owner of all waits on it.
 */
internal class GattCoordinator(
    private val context: Context,
): BluetoothGattCallback() {
    /**
     * Public and writable, and also replaced by every callback that carries a gatt except
     * onReadRemoteRssi, so it follows the most recent callback.
     */
    var gatt: BluetoothGatt? = null

    /**
     * Holds (status, newState) from the latest onConnectionStateChange and stays null until the
     * first one arrives.
     */
    private var connectionState: Pair<Int?, Int?>? = null

    /**
     * Before any state change this reads BluetoothProfile.STATE_DISCONNECTED, so a fresh instance
     * counts as disconnected.
     */
    val lastState get() = connectionState?.second ?: BluetoothProfile.STATE_DISCONNECTED

    /**
     * Only one waiter slot exists, so waitForState and waitForFirstService overwrite each other's
     * pending waiter.
     */
    private var connectionStateWaiter: ((Int, Int) -> Unit)? = null
    /**
     * Unlike the waiter, it stays installed across state changes until disconnect sets it to null.
     */
    internal var connectionStateObserver: ((Int, Int) -> Unit)? = null
    /**
     * Receives (rssi, status) from onReadRemoteRssi, which follows the readRemoteRssi calls made
     * in the other callbacks.
     */
    internal var rssiListener: ((Int, Int) -> Unit)? = null

    /**
     * Set by onServicesDiscovered and reset by waitForFirstService, so a discovery that ends
     * before any wait is installed is still picked up once.
     */
    private var servicesDiscovered = false
    private var servicesDiscoveredCallback: (() -> Unit)? = null
    private var servicesLoaded = false

    /**
     * Set to true for a UUID on every read callback, whatever its status.
     */
    private var characteristicReadResults: MutableMap<UUID, Boolean?> = mutableMapOf()
    /**
     * null means no write was reported for that UUID; true means one is pending; false means a
     * waiter has already consumed it.
     */
    private var characteristicWriteResults: MutableMap<UUID, Boolean?> = mutableMapOf()
    /**
     * Receives the whole result map, so the installed waiter must pick out its own UUID.
     */
    internal var characteristicWriteCallback: ((MutableMap<UUID, Boolean?>) -> Unit)? = null

    /**
     * Maps a descriptor UUID to the value it held when its write was reported;
     * completeDescriptorWait sets the entry back to null.
     */
    private var descriptorValues: MutableMap<UUID, ByteArray?> = mutableMapOf()
    internal var descriptorWriteCallback: ((MutableMap<UUID, ByteArray?>) -> Unit)? = null

    /**
     * Returns false when a permission is missing, when gatt is null while the link is up, or when
     * any step throws (including a state-wait timeout). Otherwise it returns true after close.
     */
    @SuppressLint("MissingPermission")
    suspend fun disconnect(forced: Boolean): Boolean
    {
        // Before Android 12 both location permissions are needed; from Android 12 on,
        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    )){
            BLEException.LocationPermissionNeeded
            return false
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT)  != PackageManager.PERMISSION_GRANTED)){
            BLEException.BLEScanningPermissionNeeded
            return false
        }
        try {
            // Listeners are removed first so that no notification or RSSI result reaches callers
            // during teardown.
            characteristicChangeListeners.clear()
            rssiListener = null
            if(forced)
            {
                // The forced path closes without disconnecting or waiting, and clears both state
                // callbacks itself because this return skips the final clearing.
                gatt?.close()
                connectionStateObserver = null
                connectionStateWaiter = null
                return true
            }
            // When the state is already disconnected (the device dropped the link first), only
            // close is called.
            if (lastState != BluetoothProfile.STATE_DISCONNECTED) {
                // A null gatt with the link still up leaves nothing to disconnect, so the call
                // reports failure.
                gatt?.disconnect() ?: return false
                // Waits up to 5000 ms. A timeout throws, the outer catch returns false, and gatt
                // stays open with the state callbacks still installed.
                waitForState(BluetoothProfile.STATE_DISCONNECTED, 5000L)
            }

            try { gatt?.close() }
            catch (e: Throwable) {
                return false
            }
        }
        catch (e: Throwable) {
            return false
        }

        // Reached only after close succeeded.
        connectionStateObserver = null
        connectionStateWaiter = null

        return true
    }

    /**
     * Returns the first coordinator, in gatt's service order, whose BluetoothGattService satisfies
     * predicate, for example { uuid == someUuid }. If none matches, it throws ServiceNotFound.
     */
    @Throws(BLEException.ServiceNotFound::class)
    suspend fun waitForFirstService(timeout: Long, predicate: BluetoothGattService.() -> Boolean): BLEServiceCoordinator
    {
        val services: List<BLEServiceCoordinator> = deferAsyncLimited(timeout, {
            // A disconnect during the wait fails it with "Device Disconnected". This waiter
            // replaces any pending state waiter and is not removed when the wait ends.
            connectionStateWaiter = { _, state -> if (state == BluetoothProfile.STATE_DISCONNECTED) it.completeExceptionally(Exception ("Device Disconnected")) }
            // Consumes the discovery flag and detaches itself before publishing, so one discovery
            // resolves one wait.
            servicesDiscoveredCallback = {
                servicesDiscovered = false
                servicesDiscoveredCallback = null
                publishServices(this, it)
            }
            // Once this wait has its result, a later discovery no longer reaches it.
            it.invokeOnCompletion { servicesDiscoveredCallback = null }
            // Cases are tried in order: a discovery that finished before this wait, then services
            // that are already loaded, and otherwise a new discovery. discoverServices yields null
            // only when gatt is null, which throws GATTUnavailable.
            if (servicesDiscovered) {
                servicesDiscovered = false
                publishServices(this, it)
            }
            else if (servicesLoaded)
            {
                publishServices(this, it)
            }
            else if (gatt?.discoverServices() == null) throw BLEException.GATTUnavailable
        }, { BLEException.ServiceTimeout })

        // Linear scan; the first match wins even if later services also match.
        for (service in services) if (service.service.predicate()) return service

        throw BLEException.ServiceNotFound
    }

    /**
     * Has three outcomes. A non-empty list completes the deferred. An empty list after an earlier
     * load starts a new discovery and leaves the deferred open. An empty list with nothing loaded
     * before fails it with "Service Not Found".
     */
    private fun publishServices(
        coordinator: GattCoordinator,
        deferred: CompletableDeferred<List<BLEServiceCoordinator>>
    ) {
        // A null gatt is treated the same as an empty service list.
        val services = coordinator.gatt?.services ?: listOf()
        Log.d("BLE-SAMPLE", "services size: " + services.size)
        if (services.isNotEmpty()) {
            coordinator.servicesLoaded = true
            deferred.complete(services.map {
                // Coordinators are cached by UUID string, so repeated waits return the same
                // instances, and two services that share a UUID map to one coordinator.
                serviceCoordinators.getOrPut(
                    it.uuid.toString()
                ) { BLEServiceCoordinator(it, coordinator) }
            })
        } else if (coordinator.servicesLoaded) {
            val context =
                coordinator.context
            // Unlike the callbacks, this path throws the permission exception instead of returning
            // quietly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && (ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(
                            context,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) != PackageManager.PERMISSION_GRANTED
                        )
            ) {
                throw BLEException.LocationPermissionNeeded
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && (ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.BLUETOOTH_SCAN
                ) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) != PackageManager.PERMISSION_GRANTED)
            ) {
                throw BLEException.BLEScanningPermissionNeeded
            } else if (coordinator.gatt?.discoverServices() == null) throw BLEException.GATTUnavailable
        }
        else deferred.completeExceptionally(Exception ("Service Not Found"))
    }

    /**
     * Completes when the reported new state equals state, or at once if it already does. Status 19
     * or 133 with any other new state ends the wait with "Connection Error".
     */
    suspend fun waitForState(state: Int, timeout: Long): GattCoordinator
    {
        deferAsyncLimited(timeout, {
            // Status 19 or 133 fails the wait but leaves the waiter installed. For example, while
            // waiting for STATE_CONNECTED, (133, STATE_DISCONNECTED) fails it and (0,
            // STATE_CONNECTED) completes it.
            connectionStateWaiter = { code, new ->
                if (new != state && (code == 19 || code == 133)) it.completeExceptionally(Exception ("Connection Error"))
                if (new == state) {
                    connectionStateWaiter = null
                    it.complete(Unit)
                }
            }
            // The current state is checked after the waiter is installed, so a target state that
            // was already reached completes the wait without any callback.
            if (connectionState?.second == state) {
                connectionStateWaiter = null
                it.complete(Unit)
            }
        }) { Exception ("Waiting for State Timeout") }
        // Returns the coordinator so that calls can be chained after the wait.
        return this
    }

    /**
     * Stores the new state before notifying, so lastState read inside the waiter or observer
     * already shows newState. The waiter runs before the observer.
     */
    @SuppressLint("MissingPermission")
    override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int)
    {
        if(status == 19 || status == 133)
        {
            Log.d("BLE-SAMPLE STATE", ("status: " +status+", State: " + newState))
        }

        this.gatt = gatt
        connectionState = status to newState

        Log.d("BLE-SAMPLE STATE", ("status: " +status+", State: " + newState))
        connectionStateWaiter?.invoke(status, newState)
        connectionStateObserver?.invoke(status, newState)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                )){
            BLEException.LocationPermissionNeeded
            return
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT)  != PackageManager.PERMISSION_GRANTED)){
            BLEException.BLEScanningPermissionNeeded
            return
        }
            // The result arrives later in onReadRemoteRssi and is passed to rssiListener.
            gatt?.readRemoteRssi()
    }

    //region Actions

    @SuppressLint("MissingPermission")
    override fun onCharacteristicChanged(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?)
    {
        this.gatt = gatt
        if(characteristic == null) return
        // Listeners run before the permission check, so notifications reach them even when the
        // RSSI read is skipped.
        characteristicChangeListeners[characteristic.uuid]?.invoke(characteristic)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    )){
            BLEException.LocationPermissionNeeded
            return
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT)  != PackageManager.PERMISSION_GRANTED)){
            BLEException.BLEScanningPermissionNeeded
            return
        }
        gatt?.readRemoteRssi()
    }

    @SuppressLint("MissingPermission")
    override fun onCharacteristicRead(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int)
    {
        this.gatt = gatt
        if(status != BluetoothGatt.GATT_SUCCESS){
            Log.d("BLE-SAMPLE", ("status: " +status))
        }
        characteristic?.uuid?.let{ characteristicReadResults[it] = true }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    )){
            BLEException.LocationPermissionNeeded
            return
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT)  != PackageManager.PERMISSION_GRANTED)){
            BLEException.BLEScanningPermissionNeeded
            return
        }
        gatt?.readRemoteRssi()
    }
    /**
     * Every write callback counts as reported, whatever its status, and the installed waiter is
     * then given the full map.
     */
    override fun onCharacteristicWrite(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int) {
        this.gatt = gatt
        characteristic?.uuid?.let{ characteristicWriteResults[it] = true }
        characteristicWriteCallback?.invoke(characteristicWriteResults)
    }
    /**
     * Only refreshes gatt; nothing else is recorded for reads.
     */
    override fun onDescriptorRead(gatt: BluetoothGatt?, descriptor: BluetoothGattDescriptor?, status: Int) {
        this.gatt = gatt
        super.onDescriptorRead(gatt, descriptor, status)
    }
    override fun onDescriptorWrite(gatt: BluetoothGatt?, descriptor: BluetoothGattDescriptor?, status: Int) {
        this.gatt = gatt
        // Stores the descriptor's value as it stands at callback time, for comparison in
        // completeDescriptorWait.
        descriptor?.let { descriptorValues[it.uuid] = it.value }
        descriptorWriteCallback?.invoke(descriptorValues)
    }
    override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {
        this.gatt = gatt
        super.onMtuChanged(gatt, mtu, status)
    }
    /**
     * Does not update gatt, unlike the other callbacks.
     */
    override fun onReadRemoteRssi(gatt: BluetoothGatt?, rssi: Int, status: Int) {
        rssiListener?.invoke(rssi, status)
        super.onReadRemoteRssi(gatt, rssi, status)
    }

    /**
     * The status is ignored: any completed discovery sets the flag and wakes a pending wait.
     */
    @SuppressLint("MissingPermission")
    override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int)
    {
        this.gatt = gatt
            // Set before invoking the callback; the callback resets it, and with no wait installed
            // it stays true for the next waitForFirstService.
            servicesDiscovered = true
        servicesDiscoveredCallback?.invoke()

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    )){
            BLEException.LocationPermissionNeeded
            return
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT)  != PackageManager.PERMISSION_GRANTED)){
            BLEException.BLEScanningPermissionNeeded
            return
        }
        gatt?.readRemoteRssi()
    }

    //endregion

    //region Dependent Coordinators

    internal var characteristicChangeListeners = mutableMapOf<UUID, (BluetoothGattCharacteristic) -> Unit>()
    /**
     * disconnect does not clear this cache, so the coordinators outlive a disconnect on this
     * instance.
     */
    private var serviceCoordinators = mutableMapOf<String, BLEServiceCoordinator>()

    //endregion

    companion object {
        // Resumes the waiter once a write was reported for its characteristic and resets that report.
        @JvmStatic
        fun completeCharacteristicWait(
            characteristicCoordinator: BLECharacteristicCoordinator,
            coordinator: GattCoordinator,
            cont: CompletableDeferred<BLECharacteristicCoordinator>,
            results: Map<UUID, Boolean?>,
        ) {
            // The entry is reset to false so that a later wait on the same UUID needs a new write
            // report.
            if (results[characteristicCoordinator.characteristic.uuid] == true) {
                coordinator.characteristicWriteResults[characteristicCoordinator.characteristic.uuid] = false
                cont.complete(characteristicCoordinator)
            }
        }

        // Resumes the waiter once the written descriptor value was reported back and clears that report.
        @JvmStatic
        fun <T> completeDescriptorWait(
            descriptorCoordinator: BLEDescriptorCoordinator<T>,
            coordinator: GattCoordinator,
            cont: CompletableDeferred<BLEDescriptorCoordinator<T>>,
            values: Map<UUID, ByteArray?>,
        ) {
            // Compares bytes against the descriptor's value at check time; a missing or null
            // report never matches, so the wait stays open.
            if (values[descriptorCoordinator.descriptor.uuid]?.contentEquals(descriptorCoordinator.descriptor.value) == true) {
                coordinator.descriptorValues[descriptorCoordinator.descriptor.uuid] = null
                cont.complete(descriptorCoordinator)
            }
        }
    }
}

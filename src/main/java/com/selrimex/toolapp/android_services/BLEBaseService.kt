/*
 * Runs a started service that keeps a Bluetooth LE tool connection alive, relays connection events
 * as local broadcasts and alert notifications, and drops the connection when Bluetooth turns off
 * or the app's task is removed. Intent actions arriving in onStartCommand drive it, and "start"
 * takes a partial wake lock and asks the injected flow handler to connect to the MAC address in
 * the extras. Each start command also observes the handler's state, sending status updates on as
 * broadcasts and errors on as notifications. Coroutines run on the main dispatcher under a job
 * that onDestroy cancels, and the Bluetooth receiver lives from onCreate to onDestroy.
 */
package com.selrimex.toolapp.android_services

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.PowerManager
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.selrimex.toolapp.android_services.BLEConnectionFlowHandler.ConnectionEvent.ConnectionError
import com.selrimex.toolapp.models.ToolStatus
import com.selrimex.toolapp.notifications.NotificationManager
import com.selrimex.toolapp.repos.BLEConnectionRepo
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.notification.AlertNotification
import org.koin.android.ext.android.inject

abstract class BLEBaseService : LifecycleService(), CoroutineScope {

    /**
     * Null until the first start, then held from handleStart until releaseAndStop.
     */
    private var wakeLock: PowerManager.WakeLock? = null

    /**
     * A supervisor job, so one failing coroutine does not cancel its siblings; onDestroy cancels
     * it, which also cancels any disconnect still in progress.
     */
    private var job = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Koin lookups are deferred until the accessors below first read them.
     */
    private val connectionFlowHandlerLazy = inject<BLEConnectionFlowHandler>()
    private val connectionRepoLazy = inject<BLEConnectionRepo>()
    private val notificationManagerLazy = inject<NotificationManager>()
    private val localBroadcastManagerLazy = lazy { LocalBroadcastManager.getInstance(applicationContext) }
    /**
     * Resolves to the service itself, so every launch uses Dispatchers.Main plus job.
     */
    private val scopeLazy: Lazy<CoroutineScope> = lazy { this@BLEBaseService }


    private val connectionFlowHandler get() =  connectionFlowHandlerLazy.value
    private val notificationManager get() =  notificationManagerLazy.value
    private val localBroadcastManager get() =localBroadcastManagerLazy.value
    private val scope get() = scopeLazy.value

    /**
     * A status update is broadcast, and an error becomes a notification unless alertOf maps it to
     * null.
     */
    private val toolStatusObserver =
        Observer<BLEConnectionFlowHandler.ConnectionEvent> { event ->
            if (event is BLEConnectionFlowHandler.ConnectionEvent.StatusUpdate) {
                broadcastToolStatus(event.status)
            }
            if (event is ConnectionError) alertOf(event)?.let { notificationManager.publishNotification(it) }
        }

    /** The alert that each of a tool's errors raises; an unexpected error raises none. */
    private fun alertOf(error: ConnectionError): AlertNotification? = when (error) {
        is ConnectionError.LowBattery -> AlertNotification.BatteryLowAlert(error.macAddress)
        is ConnectionError.BatteryOverheating -> AlertNotification.BatteryOverheatingAlert(error.macAddress)
        is ConnectionError.BatteryOverheatingCritical -> AlertNotification.BatteryOverheatingShutoffAlert(error.macAddress)
        is ConnectionError.ToolOverheating -> AlertNotification.ToolOverheatingAlert(error.macAddress)
        is ConnectionError.ToolOverheatingCritical -> AlertNotification.ToolOverheatingShutoffAlert(error.macAddress)
        is ConnectionError.ToolOverload -> AlertNotification.ToolOverloadShutoffAlert(error.macAddress)
        is ConnectionError.ConnectionFailed -> AlertNotification.ConnectionFailedAlert(error.macAddress)
        is ConnectionError.ConnectionLost -> AlertNotification.ConnectionLostAlert(error.macAddress)
        is ConnectionError.SecondToolConnected -> AlertNotification.ConnectionFailedSecondAppAlert(error.macAddress)
        is ConnectionError.UnexpectedError -> null
    }

    private val bluetoothStatusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED == intent.action) {
                // The flow continues only once Bluetooth is off. Any other state (turning off,
                // turning on, on) is ignored.
                if(!connectionRepoLazy.value.isBluetoothOff()) return
                scope.launch {
                    // Read inside the coroutine, so it reflects the handler when the coroutine
                    // runs; a blank address skips the alert but still disconnects.
                    val mac = connectionFlowHandler.macAddress
                    if(mac.isNotBlank()){
                        notificationManager.publishNotification(AlertNotification.ConnectionLostAlert(mac))
                    }

                    connectionFlowHandler.disconnectDevice()
                }
            }
        }
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        // A null intent, as a sticky restart delivers, and unknown actions skip to observer
        // registration.
        intent?.let { intent ->
            intent.action?.let { action ->
                when (action) {
                    "start" -> {
                        handleStart(intent.extras)
                    }

                    "stop" -> {
                        releaseAndStop()
                    }

                    "disconnect" -> {
                        // The disconnect finishes before the service stops, because both run in
                        // order in one coroutine.
                        scope.launch {
                            connectionFlowHandler.disconnectDevice()
                            releaseAndStop()
                        }
                    }

                    "refreshTools" -> {
                        // Re-sends the latest state only when it is a status update; an error or
                        // empty state sends nothing.
                        val status = connectionFlowHandler.state.value
                        if (status is BLEConnectionFlowHandler.ConnectionEvent.StatusUpdate) {
                            broadcastToolStatus(status.status)
                        }
                    }
                }
            }
        }


        // Bound to the service lifecycle, so observation ends on destroy; repeating it with the
        // same observer and owner on later commands is accepted by LiveData.
        connectionFlowHandler.state.observe(this@BLEBaseService,toolStatusObserver)

        // Asks the system to recreate the service after it is killed, which calls this again with
        // a null intent.
        return START_STICKY
    }

     /**
      * Without a "connect_to_tools" extra, or with null extras, only the wake lock is taken.
      */
     open fun handleStart(extras: Bundle?){
        val toolMacAddressPassed = extras?.getString("connect_to_tools")
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        // A lock taken by an earlier start is released first, so only one is held.
        wakeLock?.let { if (it.isHeld) it.release() }
        wakeLock = powerManager.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "EndlessService::lock"
        ).apply {
            // held for at most 24 hours
            acquire(24 * 60 * 60 * 1000L)
        }

        toolMacAddressPassed?.let { connectToTools ->
            connectionFlowHandler.resetState()
            scope.launch {
                connectionFlowHandler.attemptConnection(connectToTools)
            }
        }
     }



    private fun broadcastToolStatus(toolStatus: ToolStatus) {
        // Listeners filter on "filter_tool_updates" and read the status under "tool_status".
        localBroadcastManager.sendBroadcast(Intent("filter_tool_updates").apply { putExtra("tool_status", toolStatus) })
    }

    /**
     * Open for subclasses; releases the wake lock only if it is still held, then requests stop,
     * which leads to onDestroy.
     */
    open fun releaseAndStop() {
        try {
            wakeLock?.let { if (it.isHeld) it.release() }
            stopSelf()
        }catch (e:Exception){ }
    }

     override fun onCreate() {
        super.onCreate()
         // Paired with the unregister in onDestroy, so the receiver is registered once per service
         // instance.
         registerReceiver(bluetoothStatusReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }
    override fun onDestroy() {
        // Pending coroutines are cancelled before the receiver is removed and the lifecycle ends.
        job.cancel()
        unregisterReceiver(bluetoothStatusReceiver)
        super.onDestroy()

    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        // Removing the app's task disconnects the tool first, then stops the service.
        scope.launch {
            connectionFlowHandler.disconnectDevice()
            releaseAndStop()
        }
    }

}

/*
 * Runs a Bluetooth scan for tools while a looping video plays, and lists each tool found so the
 * user can tap it. onStart schedules the scan through prepareForScanning, which waits and then
 * calls beginScanning. beginScanning starts a 10 second timeout and collects results from the view
 * model's flow, while onStop cancels a pending start and stops scanning. The collector and the
 * timeout share the hasResults flag, so the no-tools dialog appears only when nothing arrived.
 * handleErrors turns scan errors into dialogs that either restart through prepareForScanning or
 * close the host.
 */
package com.selrimex.toolapp.ui.fragments.scanning

import adapters.ScanResultAdapter
import app.analytics.AnalyticsEvent
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import android.widget.VideoView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.items.BLEScanResult
import com.bosch.ble.ex.BLEException
import com.selrimex.toolapp.R
import com.selrimex.toolapp.constants.DialogSpecs
import com.selrimex.toolapp.extensions.delayAsync
import com.selrimex.toolapp.extensions.load
import com.selrimex.toolapp.helpers.cancelableDelay
import com.selrimex.toolapp.helpers.log
import com.selrimex.toolapp.helpers.logThrowable
import com.selrimex.toolapp.models.SelrimexTool
import com.selrimex.toolapp.ui.components.SelrimexNavFragment
import com.selrimex.toolapp.ui.components.alert.SelrimexDialogFragment
import hosts.FragmentHost
import java.io.Serializable
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ktx.runWithPermissions
import app.tool.control.DispatchClickListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import permissions.PermissionOptions
import util.AppUtils
import util.trackEvent

class ScanningFragment : SelrimexNavFragment<FragmentHost>() {

    /**
     * The first collected result of a scan sets this to true, and beginScanning resets it; the
     * timeout callback reads it to decide whether to report that no tools were found.
     */
    var hasResults = false

    /**
     * The Bluetooth, permission and location-off error paths cancel this job, so the no-tools
     * dialog does not follow their own dialogs.
     */
    var scanTimeoutJob: Job? = null

    /**
     * Only the delayed start is kept here, so onStop can cancel a scan that has not begun yet.
     */
    private var prepareJob: Job? = null

    private val scanningViewModel: ScanningViewModel by viewModel()

    /**
     * Built on first use and reused by every scan; the fragment never clears its items, so entries
     * from earlier scans stay listed when a new scan starts.
     */
    private val scanResultAdapter: ScanResultAdapter by lazy {
        ScanResultAdapter(resultClicked)
    }

    /**
     * Uses the tool already attached to the result, or builds one from the advertised ptid and the
     * device. A result not advertised as paired opens the pairing screen with the tool under the
     * key tool; otherwise the connection-failed dialog is shown.
     */
    private val resultClicked: (BLEScanResult) -> Unit = { result ->
        val tool = result.selrimexTool ?: scanningViewModel.createToolModel(
            result.modelSelrimexToolGattAdvertisement.ptid,
            result.modelSelrimexToolGatt.bluetoothDevice
        )
        if (!result.modelSelrimexToolGattAdvertisement.isPaired) {
            val navController = findNavController()
            val bundle = Bundle()
            // The bundle type depends on what SelrimexTool implements; if it implements neither
            // interface, tapping a result throws.
            if (Parcelable::class.java.isAssignableFrom(SelrimexTool::class.java)) {
                bundle.putParcelable("tool", tool as Parcelable)
            } else {
                if (!Serializable::class.java.isAssignableFrom(SelrimexTool::class.java)) {
                    throw UnsupportedOperationException(
                        SelrimexTool::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                bundle.putSerializable("tool", tool as Serializable)
            }
            // This screen always passes false under this key.
            bundle.putBoolean("isVerifyConnection", false)
            navController.navigate(
                R.id.action_scanningFragment_to_pairingFragment,
                bundle,
                null
            )
        } else {
            SelrimexDialogFragment.show(
                this,
                DialogSpecs.connectionFailedSecondAppScanning
            )
        }
    }

    private fun prepareForScanning() {
        prepareJob = lifecycleScope.launch {
            // Scanning starts 500 ms later; the coroutine is cancelled in onStop, and with the
            // fragment lifecycle.
            delay(500L)
            beginScanning()
        }
    }

    private fun beginScanning() {
        trackEvent(AnalyticsEvent.ActionEvent.PairingLottieScanning.instance)
        // Give up and report when no tool has shown up within the timeout
        scanTimeoutJob = cancelableDelay(10000L) {
            if (!hasResults) {
                scanningViewModel.stopGeneralScanning()
                showScanningTimeoutError()
            }
        }
        // The reset comes after the timeout is armed, which is harmless because the timeout reads
        // the flag only when its 10 seconds end.
        hasResults = false
        lifecycleScope.launch {
            try {
                // Each emitted result updates the list; a BLEException thrown by the flow goes to
                // handleErrors, and any other throwable is only logged.
                scanningViewModel.beginScanning().collect { result ->
                    if (!hasResults) {
                        // Tracked only for the first result of each scan.
                        trackEvent(AnalyticsEvent.ActionEvent.PairingLottieToolsFound.instance)
                    }
                    hasResults = true
                    val adapter = scanResultAdapter
                    // Replace the entry of the same device, or append a new one
                    val iterator = adapter.items.iterator()
                    // This is a linear search by device address. For items A, B, C and a result
                    // from B's address, index stops at 1, so B's entry is replaced in place at
                    // position 1. With no match the loop sets -1 and the result is appended.
                    var index = 0
                    while (true) {
                        if (!iterator.hasNext()) {
                            index = -1
                            break
                        } else if (iterator.next().modelSelrimexToolGatt.bluetoothDevice.address == result.modelSelrimexToolGatt.bluetoothDevice.address) {
                            break
                        } else {
                            index++
                        }
                    }
                    if (index != -1) {
                        adapter.items.removeAt(index)
                        adapter.items.add(index, result)
                    } else {
                        adapter.items.add(result)
                    }
                    // The whole list is redrawn after every result, even when only one entry
                    // changed.
                    adapter.notifyDataSetChanged()
                    "SCANNING RESULT".log {
                        result.modelSelrimexToolGattAdvertisement.ptid.toString()
                    }
                }
            } catch (e: BLEException) {
                handleErrors(e)
            } catch (e: Throwable) {
                e.logThrowable()
            }
        }
    }

    private fun showScanningTimeoutError() {
        // Button 2 restarts through prepareForScanning, so the half-second delay and a new timeout
        // apply again; any other button closes the host.
        SelrimexDialogFragment.show(this, DialogSpecs.noToolsFound) { button ->
            if (button == 2) {
                prepareForScanning()
            } else {
                navHost?.close()
            }
        }
    }

    private fun handleErrors(e: BLEException) {
        // When Bluetooth is off, button 8 tries to turn it on. A BLEException from that call is
        // fed back through handleErrors, which can show another dialog; on success scanning
        // restarts.
        if (e is BLEException.BluetoothDisabled) {
            scanTimeoutJob?.cancel()
            SelrimexDialogFragment.show(this, DialogSpecs.bluetoothPermissionSpec) { button ->
                if (button == 8) {
                    lifecycleScope.launch {
                        // The connection is reset before a new scan once Bluetooth is back. Missing
                        // permissions are asked for first.
                        try {
                            scanningViewModel.connectionRepo.enableBluetooth()
                        } catch (e: BLEException) {
                            return@launch handleErrors(e)
                        }
                        prepareForScanning()
                    }
                } else {
                    navHost?.close()
                }
            }
        } else {
            // The location and scan permission errors share one flow and differ only in the dialog
            // spec shown. Button 8 requests AppUtils.requiredPermissions and restarts scanning
            // once they are granted, while a denial closes the host.
            val isLocationPermission = e is BLEException.LocationPermissionNeeded
            if (isLocationPermission || e == BLEException.BLEScanningPermissionNeeded) {
                scanTimeoutJob?.cancel()
                SelrimexDialogFragment.show(
                    this,
                    if (isLocationPermission) DialogSpecs.locationPermissionSpec else DialogSpecs.bleScanPermission
                ) { button ->
                    if (button == 8) {
                        runWithPermissions(
                            *AppUtils.requiredPermissions(),
                            options = PermissionOptions(onPermissionsDenied = { navHost?.close() })
                        ) {
                            prepareForScanning()
                        }
                    } else {
                        navHost?.close()
                    }
                }
            } else if (e is BLEException.LocationDisabled) {
                scanTimeoutJob?.cancel()
                SelrimexDialogFragment.show(this, DialogSpecs.locationPermissionSpec) { button ->
                    if (button == 8) {
                        // This path does not restart the scan itself; coming back from the
                        // settings screen runs onStart, which schedules a new scan.
                        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    } else {
                        navHost?.close()
                    }
                }
            } else if (e is BLEException.BLEUnavailable) {
                // Only a toast is shown here, and the timeout keeps running.
                Toast.makeText(requireContext(), "Bluetooth not supported on your device", Toast.LENGTH_LONG).show()
            } else {
                // Other BLE errors are only logged, and the timeout keeps running.
                e.logThrowable()
            }
        }
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        val view =
            layoutInflater.inflate(R.layout.fragment_scanning, viewGroup, false)
        view.findViewById<ImageView>(R.id.btn_close).setOnClickListener(DispatchClickListener(this, 11))
        (view.findViewById(R.id.recycler_view) as RecyclerView).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        (view.findViewById(R.id.recycler_view) as RecyclerView).adapter = scanResultAdapter
        val scrim = view.findViewById<FrameLayout>(R.id.video_scanning_scrim)
        val layoutParams = scrim.layoutParams
        // The scrim height follows the screen width: on a 1080 px wide screen it is 1080 * 0.4083
        // = 440.96, truncated to 440 px.
        layoutParams.height =
            (requireContext().resources.displayMetrics.widthPixels * 0.4083f).toInt()
        scrim.layoutParams = layoutParams
        return view
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so each return to this screen begins a fresh scan.
        prepareForScanning()
        // The video is made visible and loaded 300 ms after start.
        delayAsync(300L) {
            requireView().findViewById<VideoView>(R.id.video_scanning).visibility = View.VISIBLE
            requireView().findViewById<VideoView>(R.id.video_scanning).load(
                R.raw.vid_8260_ecos_final_scan_loop_no_border,
                true,
                false
            )
        }
        // The scrim fades out over 500 ms starting at 300 ms, so it covers the video until the
        // video is shown and clears at 800 ms.
        requireView().findViewById<FrameLayout>(R.id.video_scanning_scrim).animate().alpha(0.0f)
            .setDuration(500L).setStartDelay(300L).start()
    }

    override fun onStop() {
        super.onStop()
        // This stops both a start that is still waiting and a scan already running in the view
        // model.
        prepareJob?.cancel()
        scanningViewModel.stopGeneralScanning()
    }
}

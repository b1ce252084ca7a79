package com.selrimex.toolapp.ui.fragments.scanning

import android.bluetooth.BluetoothDevice
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import app.home.items.BLEScanResult
import com.bosch.stp.models.PTID
import com.selrimex.toolapp.helpers.logWithDefaults
import com.selrimex.toolapp.models.SelrimexTool
import com.selrimex.toolapp.repos.BLEConnectionRepo
import com.selrimex.toolapp.repos.SelrimexToolRepo
import kotlinx.coroutines.flow.Flow
import kotlin.random.Random

class ScanningViewModel(
    val repo: BLEConnectionRepo,
    val toolRepo: SelrimexToolRepo,
    val sp: SharedPreferences,
) : ViewModel() {
    /**
     * Seeded from the clock on first access, not at construction, so separate view model instances
     * draw different sequences.
     */
    private val random: Random by lazy {
        val seed = System.currentTimeMillis()
        Random(seed)
    }

    /** The repo under the name the scanning screen reads it by. */
    val connectionRepo get() = repo

    /** The tools in range that are not saved yet, of a supported kind unless all devices are to be shown. */
    fun beginScanning(): Flow<BLEScanResult> = ScanningViewModelBeginScanningFlow(repo.beginScanning(), this)

    /**
     * A tool that was found but not saved: its address, the PTID it advertises and a new random
     * access token that pairing asks the tool to accept. It is named on the naming screen.
     */
    fun createToolModel(ptid: PTID, device: BluetoothDevice) =
        SelrimexTool(device.address, ptid.id, ptid.serialNum, random.nextInt(), "", false)

    fun stopGeneralScanning() {
        "stopGeneralScanning".logWithDefaults()
        repo.bleCoordinator.stopScan("general_scanning")
    }
}

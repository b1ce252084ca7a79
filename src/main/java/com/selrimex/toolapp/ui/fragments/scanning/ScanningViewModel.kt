package com.selrimex.toolapp.ui.fragments.scanning

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import com.selrimex.toolapp.helpers.logWithDefaults
import com.selrimex.toolapp.repos.BLEConnectionRepo
import com.selrimex.toolapp.repos.SelrimexToolRepo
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

    fun stopGeneralScanning() {
        "stopGeneralScanning".logWithDefaults()
        repo.bleCoordinator.stopScan("general_scanning")
    }
}

package com.selrimex.toolapp.ui.fragments.scanning

import devices.AllowedDevices
import app.home.items.BLEScanResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.util.Locale

/**
 * Passes on scans of devices that are not saved in the tool repo yet and that are either
 * on our allow list or may be shown because all devices are to be scanned.
 */
class ScanningViewModelBeginScanningFlow(val flow: Flow<BLEScanResult>, val viewModel: ScanningViewModel) : Flow<BLEScanResult> {
    /**
     * The saved-tool lookup and the scanAllDevices preference are read for every result, so
     * changes made during a scan apply to the next result.
     */
    override suspend fun collect(collector: FlowCollector<BLEScanResult>) {
        flow.collect { emitted: BLEScanResult ->
            // Check if the device exists in our tool repo
            val savedTool = viewModel.toolRepo.getTool(emitted.device.device.address)

            // Check other filters
            val scanAll = viewModel.sp.getBoolean("scanAllDevices", false)

            // If it's a saved tool, drop the value, otherwise it's an unsaved tool,
            // emit it if we're explicitly allowing all BLE device or if we know
            // that it's a device we support
            val toEmit = if (savedTool != null) null else {
                // Locale.ROOT keeps the upper-casing the same on every device locale, so a Turkish
                // locale does not change how the letter i maps.
                if (scanAll || AllowedDevices.names.contains(
                    emitted.device.scanRecord?.deviceName.orEmpty().uppercase(Locale.ROOT))
                ) emitted else null
            }

            if (toEmit != null) {
                collector.emit(toEmit)
            }
        }
    }
}

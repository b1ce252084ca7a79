/*
 * Maps a dialog result code: 8 turns Bluetooth on and then calls stopMonitoring, and anything else
 * leaves the tool screen.
 */
package com.selrimex.toolapp.ui.fragments.tool_details

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

private class BluetoothPermissionHandler(val fragment: ToolDetailsFragment) : (Int) -> Unit
{
    override fun invoke(actionCode: Int) {
        if (actionCode == 8) {
            fragment.lifecycleScope.launch {
                fragment.viewModel.bleConnectionRepo.enableBluetooth()

                // Runs only after enableBluetooth returns, since both calls share one coroutine.
                fragment.viewModel.stopMonitoring()
            }
        } else
            fragment.navigateBack()
    }
}

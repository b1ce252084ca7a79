/*
 * Maps a dialog result code for a BLE error to an action: code 8 asks for the required BLE
 * permissions, and any other code leaves the tool screen.
 */
package com.selrimex.toolapp.ui.fragments.tool_details

import extensions.withPermissions
import permissions.PermissionDialogSpec
import utils.requiredBlePermissions

private class BleErrorHandler(val fragment: ToolDetailsFragment) : (Int) -> Unit
{
    override fun invoke(actionCode: Int) {
        if (actionCode == 8) {
            // The permission result always leads back out, while the callback calls
            // stopMonitoring.
            withPermissions(
                fragment,
                *requiredBlePermissions(),
                options = PermissionDialogSpec(onPermissionResult = {
                    _ -> fragment.navigateBack()
                }),
                callback = { fragment.viewModel.stopMonitoring() }
            )
        } else {
            fragment.navigateBack()
        }
    }
}

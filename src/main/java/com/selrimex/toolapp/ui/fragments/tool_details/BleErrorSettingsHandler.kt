/*
 * Maps a dialog result code: 8 opens the system location settings screen, and anything else leaves
 * the tool screen.
 */
package com.selrimex.toolapp.ui.fragments.tool_details

import android.content.Intent
import android.provider.Settings

private class BleErrorSettingsHandler(val fragment: ToolDetailsFragment) : (Int) -> Unit
{
    override fun invoke(actionCode: Int) {
        if (actionCode == 8)
            fragment.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        else
            fragment.navigateBack()
    }
}

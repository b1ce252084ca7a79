package com.selrimex.toolapp.ui.fragments.tool_details

import android.content.Intent

private class BleErrorSettingsHandler(val fragment: ToolDetailsFragment) : (Int) -> Unit
{
    override fun invoke(p1: Int) {
        // Result 8 opens the system location settings; any other result leaves the screen.
        if (p1 == 8)
            fragment.startActivity(Intent("android.settings.LOCATION_SOURCE_SETTINGS"))
        else
            fragment.navigateBack()
    }
}

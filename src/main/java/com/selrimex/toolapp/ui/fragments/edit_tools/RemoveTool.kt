/*
 * Marks the tool as disconnected, then asks the connection repository to disconnect it and the
 * notification helper to remove it.
 */
package com.selrimex.toolapp.ui.fragments.edit_tools

import com.selrimex.toolapp.models.SelrimexTool
import edittools.EditToolsFragmentViewModel

suspend fun removeTool(tool: SelrimexTool, deps: EditToolsFragmentViewModel) {
    tool.isConnected = false
    deps.bleConnectionRepo.disconnect(tool)
    deps.toolNotificationHelper.removeToolSafely(tool)
}

/*
 * Hands the whole tool list to the tool repository's updateTools, suspending until that call
 * returns.
 */
package com.selrimex.toolapp.ui.fragments.edit_tools

import com.selrimex.toolapp.models.SelrimexTool
import edittools.EditToolsFragmentViewModel

suspend fun updateTools(tools: List<SelrimexTool>, deps: EditToolsFragmentViewModel) {
    deps.toolRepo.updateTools(tools)
}

/*
 * Saves the named tool. A rename updates the stored tool, while a new tool is added and its hash
 * code is then removed from ToolCache.tools.
 */
package com.selrimex.toolapp.ui.fragments.tool_name

import androidx.lifecycle.ViewModel
import cache.ToolCache
import com.selrimex.toolapp.models.SelrimexTool
import com.selrimex.toolapp.repos.BLEConnectionRepo
import com.selrimex.toolapp.repos.SelrimexToolRepo

class ToolNameViewModel(
    val repo: BLEConnectionRepo,
    val selrimexToolRepo: SelrimexToolRepo,
) : ViewModel() {

    /**
     * The fragment sets this from its navigation argument before any save.
     */
    lateinit var tool: SelrimexTool

    suspend fun saveConnectedTool(isChangeName: Boolean) {
        if(isChangeName) selrimexToolRepo.setTool(tool)
        else {
            selrimexToolRepo.addNewTool(tool)
            tool.hashCode().let { ToolCache.tools.remove(it) }
        }
    }

}

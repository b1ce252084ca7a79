/*
 * Wraps the tool DAO so each call runs on the IO dispatcher, and reconciles stored connection
 * flags with the live BLE state. Reads come from the DAO, saves go through insertAll, and
 * addNewTool renumbers the order before saving.
 */
package com.selrimex.toolapp.repos

import app.storage.SelrimexToolDao
import app.util.reorderItems
import com.selrimex.toolapp.models.SelrimexTool
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SelrimexToolRepo(
    private val selrimexToolDao: SelrimexToolDao,
    private val bleConnectionRepo: BLEConnectionRepo,
) {
    /** The tools' table, for the home page's live list of them. */
    val toolDao: SelrimexToolDao get() = selrimexToolDao

    suspend fun getAllToolsOnce(): List<SelrimexTool> = withContext(Dispatchers.IO) {
        return@withContext selrimexToolDao.getAllTools()
    }


    /**
     * Stored isConnected flags are refreshed from BLE first, so the list from getToolList carries
     * the live state.
     */
    suspend fun getConnectedTools(): List<SelrimexTool> = withContext(Dispatchers.IO) {
        synchronizeConnectedTools()
        return@withContext selrimexToolDao.getToolList()
    }

    /**
     * Checks live BLE state, not the stored flag; a hibernating tool also counts, and an empty
     * list gives false.
     */
    suspend fun areToolsConnected() = withContext(Dispatchers.IO) {
        return@withContext selrimexToolDao.getToolList()
            .any { bleConnectionRepo.isConnected(it) || it.isHibernating }
    }

    suspend fun getTool(toolId: String) = withContext(Dispatchers.IO) {
        return@withContext selrimexToolDao.findTool(toolId)
    }

    suspend fun removeTool(tool: SelrimexTool) = withContext(Dispatchers.IO) {
        selrimexToolDao.delete(tool)
    }

    suspend fun setTool(tool: SelrimexTool) = withContext(Dispatchers.IO) {
        selrimexToolDao.insertAll(listOf(tool))
    }

    suspend fun updateTools(tools: List<SelrimexTool>) = withContext(Dispatchers.IO) {
        selrimexToolDao.insertAll(tools)
    }

    /**
     * A null argument leaves that flag as stored, and an unknown toolId changes nothing; passing
     * only isHibernating = true keeps isConnected unchanged.
     */
    suspend fun setToolConnected(
        toolId: String,
        isConnected: Boolean? = null,
        isHibernating: Boolean? = null,
    ) = withContext(Dispatchers.IO) {
        with(selrimexToolDao.findTool(toolId)) {
            isConnected?.let { this?.isConnected = it }
            isHibernating?.let { this?.isHibernating = it }
            this?.let { setTool(this) }
        }
    }

    /**
     * Every stored tool gets its isConnected overwritten in one insertAll, while isHibernating is
     * left as stored.
     */
    suspend fun synchronizeConnectedTools() = withContext(Dispatchers.IO) {
        val tools = selrimexToolDao.getAllTools()
        tools.forEach { it.isConnected = bleConnectionRepo.isConnected(it) }
        selrimexToolDao.insertAll(tools)
    }

    suspend fun addNewTool(tool: SelrimexTool) = withContext(Dispatchers.IO) {
        val itemsList = selrimexToolDao.getAllTools().toMutableList()
        // Index 0 places the new tool ahead of all stored ones before renumbering.
        itemsList.add(0, tool)
        // Takes the order getter and a setter that writes the new position back, so stored tools
        // may also get a new order.
        itemsList.reorderItems(
            { it.order },
            { selrimexTool, newPos ->
                selrimexTool.order = newPos
                selrimexTool
            }
        )
        selrimexToolDao.insertAll(itemsList)
    }
}

/*
 * Coordinates the tool and notification repositories: reports whether any tools or alerts exist,
 * and removes a tool by first freezing its source name in notifications, then deleting it from
 * tools.
 */
package com.selrimex.toolapp.helpers

import com.selrimex.toolapp.models.SelrimexTool
import com.selrimex.toolapp.repos.SelrimexToolRepo
import com.selrimex.toolapp.repos.NotificationRepo

class ToolNotificationHelper(
    val toolRepo: SelrimexToolRepo,
    val notificationRepo: NotificationRepo,
) {

    suspend fun areToolsOrNotifications() =
        toolRepo.getAllToolsOnce().isNotEmpty() || notificationRepo.numberOfAlerts() > 0


    /** HINT: Removes tool alarms safely */
    suspend fun removeToolSafely(tool: SelrimexTool) {
        notificationRepo.freezeSourceName(tool)
        toolRepo.removeTool(tool)
    }

}

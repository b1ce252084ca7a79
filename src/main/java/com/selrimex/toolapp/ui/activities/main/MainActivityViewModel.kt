/*
 * Backs the main screen with two suspend queries: whether the notifications entry has anything to
 * show, which is left to the notification helper, and which tool is connected first.
 */
package com.selrimex.toolapp.ui.activities.main

import com.selrimex.toolapp.helpers.ToolNotificationHelper
import com.selrimex.toolapp.models.SelrimexTool
import com.selrimex.toolapp.repos.CommonSettingsRepo
import com.selrimex.toolapp.repos.ConsentRepo
import com.selrimex.toolapp.repos.SelrimexToolRepo
import com.selrimex.toolapp.ui.components.SecureActivityViewModel

class MainActivityViewModel(
    commonSettingsRepo: CommonSettingsRepo,
    consentRepo: ConsentRepo,
    private val toolRepo: SelrimexToolRepo,
    private val toolNotificationHelper: ToolNotificationHelper
) : SecureActivityViewModel(commonSettingsRepo, consentRepo) {

    /** The home menu's notifications item shows once there are tools or alerts. */
    val notificationsState = NotificationsState()

    /**
     * Being an inner class lets get() reach the view model's helper; each call asks the helper
     * again, with no caching here.
     */
    inner class NotificationsState {
        suspend fun get() = toolNotificationHelper.areToolsOrNotifications()
    }

    suspend fun getFirstConnectedTool(): SelrimexTool? {
        // The sync runs before the read so the list comes from a fresh synchronization; if no
        // tools are connected, firstOrNull makes the result null.
        toolRepo.synchronizeConnectedTools()
        val tools = toolRepo.getConnectedTools()
        return tools.firstOrNull()
    }
}

/*
 * Keeps notifications tied to tools through their source field and runs each DAO call on the IO
 * dispatcher. getAlerts swaps each source for the tool's current name on the loaded objects.
 * freezeSourceName writes the name permanently into rows keyed by the tool's MAC address. Because
 * of this, alertsRead writes back the stored source rather than the displayed one.
 */
package com.selrimex.toolapp.repos

import androidx.lifecycle.LiveData
import app.storage.NotificationDao
import com.selrimex.toolapp.extensions.alsoAsync
import com.selrimex.toolapp.models.SelrimexTool
import com.selrimex.toolapp.models.notification.AppNotification
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NotificationRepo(
    private val appNotificationDao: NotificationDao,
    private val toolRepo: SelrimexToolRepo,
    private val scope: CoroutineScope
) {
    suspend fun addNotification(notification: AppNotification){
        withContext(Dispatchers.IO) {
            appNotificationDao.insert(notification)
        }
    }

    /**
     * Marks each alert read and saves it. If a row with that uuid exists, its stored source is
     * written back, so a tool name placed on the copy by getAlerts is not persisted. A missing row
     * keeps the copy's source.
     */
    suspend fun alertsRead(alerts: List<AppNotification>){
        withContext(Dispatchers.IO){
            for(alert in alerts){
                val dbNotification = appNotificationDao.getNotificationByUuid(alert.uuid)
                val source = dbNotification?.source ?: alert.source
                alert.source = source
                alert.isRead = true
                appNotificationDao.update(alert)
            }
        }
    }

    suspend fun deleteAllAlerts(){
        withContext(Dispatchers.IO){
            appNotificationDao.deleteAlerts()
        }
    }

    suspend fun deleteNotification(notification: AppNotification) {
        withContext(Dispatchers.IO){
            appNotificationDao.deleteByUuid(notification.uuid)
        }
    }

    /**
     * Rewrites source from the tool's MAC address to its name on every matching row, one update
     * each. Afterwards these rows no longer match getNotificationsBySource for that address.
     */
    suspend fun freezeSourceName(tool: SelrimexTool) {
        withContext(Dispatchers.IO){
            val notifications: List<AppNotification> = appNotificationDao.getNotificationsBySource(tool.macAddress)
            for(notification in notifications) {
                notification.source = tool.name
                appNotificationDao.update(notification)
            }
        }
    }

    suspend fun numberOfAlerts(): Int {
        return withContext(Dispatchers.IO) {
            appNotificationDao.getAlertNotifications().size
        }
    }

    /**
     * The block passed to alsoAsync runs with the repo's scope and changes source only on the
     * loaded objects, never in the database.
     */
    fun getAlerts(): LiveData<List<AppNotification>> {
        return appNotificationDao.observeAlerts().alsoAsync(scope) { notifications ->
            for(notification in notifications) {
                val tool = toolRepo.getTool(notification.source)
                notification.source = if(tool == null){
                    //tool isn't in the database, keep the stored source
                    notification.source
                }else {
                    //loaded in the tool name
                    tool.name
                }
            }
        }
    }
}

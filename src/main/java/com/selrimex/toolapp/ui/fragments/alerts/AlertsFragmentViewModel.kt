/*
 * Turns the stored notifications into the groups the alerts list shows, rebuilt each time
 * getAlerts emits.
 */
package com.selrimex.toolapp.ui.fragments.alerts

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.alerts.Alert
import com.selrimex.toolapp.models.notification.AppNotification
import com.selrimex.toolapp.repos.NotificationRepo

/**
 * The alerts page: the stored alerts grouped a tool and kind, in the order they came, each group
 * expanded while one of its alerts is; the last deleted alerts, for undo.
 */
class AlertsFragmentViewModel(val notificationRepo: NotificationRepo) : ViewModel() {
    /**
     * Read only while groups are built. A uuid added here marks its group expanded only on the
     * next emission, because changing the set does not trigger a rebuild.
     */
    val expandedUuids = mutableSetOf<String>()

    var deletedNotifications: List<AppNotification> = emptyList()

    /**
     * groupBy keeps the order in which each source and type pair first appears, and each group
     * keeps its notifications' order. For example, A1, B1, A2 gives [A1, A2] then [B1].
     */
    val alerts: LiveData<List<Alert>> = notificationRepo.getAlerts().map { notifications ->
        notifications.groupBy { it.source to it.type }.values.map { group ->
            Alert(group, group.any { it.uuid in expandedUuids })
        }
    }

    val currentAlerts get() = alerts

    fun undoDeleteAction() = undoLastDelete()
}

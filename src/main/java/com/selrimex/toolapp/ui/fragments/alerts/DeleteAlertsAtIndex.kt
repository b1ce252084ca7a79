/*
 * Records the notifications of the alert at position in deletedNotifications for undo, then
 * deletes each; an out-of-range position deletes nothing.
 */
package com.selrimex.toolapp.ui.fragments.alerts

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun AlertsFragmentViewModel.deleteAlertsAtIndex(position: Int) {
    viewModelScope.launch {
        deletedNotifications = currentAlerts.value?.elementAtOrNull(position)?.notifications ?: emptyList()
        for (notification in deletedNotifications) {
            notificationRepo.deleteNotification(notification)
        }
    }
}

/*
 * Saves every current alert's notifications into deletedNotifications so undoLastDelete can re-add
 * them, then clears all alerts through the repository.
 */
package com.selrimex.toolapp.ui.fragments.alerts

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun AlertsFragmentViewModel.deleteAllAlerts() {
    viewModelScope.launch {
        deletedNotifications = currentAlerts.value?.flatMap { it.notifications } ?: emptyList()
        notificationRepo.deleteAllAlerts()
    }
}

/*
 * Passes the given notifications to the repository's alertsRead inside a coroutine tied to the
 * view model's lifetime.
 */
package com.selrimex.toolapp.ui.fragments.alerts

import androidx.lifecycle.viewModelScope
import com.selrimex.toolapp.models.notification.AppNotification
import kotlinx.coroutines.launch

fun AlertsFragmentViewModel.expandAlert(notifications: List<AppNotification>) {
    viewModelScope.launch {
        notificationRepo.alertsRead(notifications)
    }
}

/*
 * Re-adds, one by one, each notification that the delete functions recorded in
 * deletedNotifications.
 */
package com.selrimex.toolapp.ui.fragments.alerts

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun AlertsFragmentViewModel.undoLastDelete() {
    viewModelScope.launch {
        deletedNotifications.forEach {
            notificationRepo.addNotification(it)
        }
    }
}

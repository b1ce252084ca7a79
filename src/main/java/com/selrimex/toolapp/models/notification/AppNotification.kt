package com.selrimex.toolapp.models.notification

import androidx.annotation.Keep
import java.util.UUID

/**
 * Each instance gets a fresh random uuid unless one is passed.
 */
@Keep
data class AppNotification(
    val uuid: String = UUID.randomUUID().toString(),
    val title: String,
    val message: String,
    val type: String,
    var source: String,
    val date: Long,
    var isRead: Boolean
)

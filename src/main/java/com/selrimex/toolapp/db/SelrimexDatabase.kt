package com.selrimex.toolapp.db

import androidx.room.RoomDatabase
import app.storage.SelrimexToolDao
import app.storage.LogDao
import app.storage.LoginTokenDao
import app.storage.NotificationDao

/**
 * Room generates the implementation, supplying each abstract DAO property.
 */
abstract class SelrimexDatabase : RoomDatabase() {

    abstract val getSettingsDao: LogDao
    abstract val getDetailDao: LoginTokenDao
    abstract val getConsentDao: SelrimexToolDao
    abstract val getCacheDao: NotificationDao
}

/*
 * Abstract RoomDatabase subclass whose four abstract getters are how this class hands out its data
 * access objects; each one must be supplied by a concrete implementation.
 */
package com.selrimex.toolapp.db

import androidx.room.RoomDatabase
import app.storage.SelrimexToolDao
import app.storage.LogDao
import app.storage.LoginTokenDao
import app.storage.NotificationDao

abstract class SelrimexDatabase : RoomDatabase() {

    abstract fun logDao(): LogDao
    abstract fun loginTokenDao(): LoginTokenDao
    abstract fun getSelrimexToolDao(): SelrimexToolDao
    abstract fun notificationDao(): NotificationDao
}

/*
 * Keeps the base BLE service alive as a foreground service, showing a notification from onCreate
 * and tracking its lifetime in a shared companion flag.
 */
package com.selrimex.toolapp.android_services

import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Bundle
import com.selrimex.toolapp.helpers.log
import notifications.NotificationBuilder
import app.notification.EmptyNotification

class BLEForegroundService: BLEBaseService() {

  override fun onCreate() {
    super.onCreate()
    // Runs the service in the foreground with a persistent notification
    val (id, notification) = NotificationBuilder().build(applicationContext, EmptyNotification.instance)
    // From Android Q the foreground call also declares the location service type; older releases
    // use the two-argument form.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
    } else {
      startForeground(id, notification)
    }

  }

  override fun handleStart(bundle: Bundle?) {
    log("BLEForegroundService Service starting...")
    running = true
    super.handleStart(bundle)
  }

  override fun releaseAndStop() {
    log("BLEForegroundService Service stopping...")
    super.releaseAndStop()
    stopForeground(true)
    running = false
  }

  companion object {
    /**
     * Set true before the base start handling runs and false after stopping, so other code can
     * read whether the service is up.
     */
    var running: Boolean = false
  }
}

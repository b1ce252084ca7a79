/*
 * Starts, stops or refreshes the BLE foreground service. The choice depends on the service's
 * running flag, the requested action and the stored connection state of a tool. triggerInApp and
 * syncConnectedTools launch their work in the injected scope. triggerInApp goes through
 * setupBLEForegroundMonitoring, which sends an Intent carrying the tool ID as the
 * "connect_to_tools" extra.
 */
package com.selrimex.toolapp.helpers

import android.content.Context
import android.content.Intent
import android.os.Build
import com.selrimex.toolapp.SelrimexApp
import com.selrimex.toolapp.android_services.BLEForegroundService
import com.selrimex.toolapp.models.SelrimexTool
import com.selrimex.toolapp.repos.SelrimexToolRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BLEMonitoringServiceHelper(
  context: Context,
  private val scope: CoroutineScope,
  private val selrimexToolRepo: SelrimexToolRepo
) {
  private val app: SelrimexApp = context as SelrimexApp

  suspend fun setupBLEForegroundMonitoring(action: String? = null, toolID: String? = null) {
    var isConnected = false

    if (BLEForegroundService.running && action == "start" && toolID != null) {
      isConnected =
        selrimexToolRepo.getTool(toolID)?.isConnected ?: false
    }

    // Example: if the service is not running and the action is "stop", nothing is sent. If it is
    // running, the action is "start" and the tool is already connected, only a "refreshTools"
    // intent follows. Every other case starts the service with the given action.
    if (!isConnected && (BLEForegroundService.running || action != "stop")) {
      val serviceIntent = Intent(app, BLEForegroundService::class.java)
      serviceIntent.action = action
      serviceIntent.putExtra("connect_to_tools", toolID)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        app.startForegroundService(serviceIntent)
      } else {
        app.startService(serviceIntent)
      }
    } else if (action == "start" && toolID != null) {
      val serviceIntent = Intent(app, BLEForegroundService::class.java)
      serviceIntent.action = "refreshTools"
      serviceIntent.putExtra("connect_to_tools", toolID)
      app.startService(serviceIntent)
    }
  }

  fun syncConnectedTools() {
    scope.launch {
      selrimexToolRepo.synchronizeConnectedTools()
    }
  }

  fun triggerInApp(vararg tools: SelrimexTool?) {
    scope.launch {
      // With no tools passed, the service starts only if the repo reports connected tools, and the
      // tool ID is then null.
      if (tools.isNotEmpty() || selrimexToolRepo.areToolsConnected()) {
        setupBLEForegroundMonitoring("start", tools.firstOrNull()?.macAddress)
      }
    }
  }

}

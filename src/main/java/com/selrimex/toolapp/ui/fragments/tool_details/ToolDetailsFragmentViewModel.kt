/*
 * Backs a details screen for one Bluetooth tool. A broadcast receiver turns status intents into
 * LiveData for the status and the speed selection, and setSpeed reads that state to send
 * speed-change requests, reporting each step as a flow. The `tool` property must be assigned
 * before the receiver fires or any method runs, since all of them read it. A null selection acts
 * as a shared lock: it blocks new speed requests until a status broadcast restores it.
 */
package com.selrimex.toolapp.ui.fragments.tool_details

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selrimex.toolapp.helpers.BLEMonitoringServiceHelper
import com.selrimex.toolapp.helpers.ToolNotificationHelper
import com.selrimex.toolapp.helpers.logThrowable
import com.selrimex.toolapp.models.SelrimexTool
import com.selrimex.toolapp.models.SetSpeedState
import com.selrimex.toolapp.models.SetSpeedState.FAILURE
import com.selrimex.toolapp.models.SetSpeedState.NOT_CHANGED
import com.selrimex.toolapp.models.SetSpeedState.SPEED_REQUESTED
import com.selrimex.toolapp.models.SetSpeedState.SUCCESS
import com.selrimex.toolapp.models.ToolStatus
import com.selrimex.toolapp.repos.BLEConnectionRepo
import com.selrimex.toolapp.repos.SelrimexToolRepo
import com.selrimex.toolapp.repos.MaterialRepo
import app.home.items.FailureResult
import app.home.items.Result
import app.home.items.SpeedCheck
import app.home.items.SuccessResult
import constants.SpeedConstants
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ToolDetailsFragmentViewModel(
    val bleConnectionRepo: BLEConnectionRepo,
    val toolRepo: SelrimexToolRepo,
    val bleMonitoring: BLEMonitoringServiceHelper,
    val materialRepo: MaterialRepo,
    val toolNotificationHelper: ToolNotificationHelper
) : ViewModel() {


    /**
     * Reading this before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var tool: SelrimexTool

    /**
     * Null while the latest status disallows speed changes or a setSpeed call is running; it is
     * reset to 0 once changes are allowed again.
     */
    val currentSpeedSelection: MutableLiveData<Int?> by lazy { MutableLiveData<Int?>() }

    val toolStatus: MutableLiveData<Result<ToolStatus>> by lazy { MutableLiveData<Result<ToolStatus>>() }


    /** The selection and the status under the names the tool details screen reads them by. */
    @Suppress("UNCHECKED_CAST")
    @JvmName("currentSpeedSelectionData")
    fun getCurrentSpeedSelection() = currentSpeedSelection as MutableLiveData<Int>

    @JvmName("toolStatusData")
    fun getToolStatus() = toolStatus


    val statusReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // An error extra takes precedence: it posts a failure whatever the status or its MAC
        // address, and statuses for other tools are ignored.
        override fun onReceive(context: Context, intent: Intent?) {
            val status = intent?.getParcelableExtra<ToolStatus>("tool_status")
            val error = intent?.getSerializableExtra("tool_status_error") as? Exception
            if (error != null) {
                toolStatus.value = FailureResult(error)
            } else if (status != null && status.toolMacAddress == tool.macAddress) {
                if (status.allowSpeedChange.not())
                    currentSpeedSelection.value = null
                else if (currentSpeedSelection.value == null) {
                    currentSpeedSelection.value = 0
                }

                toolStatus.value = SuccessResult(status)
            }
        }
    }

    /**
     * The tool is refreshed from the repo first, so removeToolSafely receives the latest stored
     * copy.
     */
    suspend fun removeDevice() {
        updateTool()
        disconnectTool()
        toolNotificationHelper.removeToolSafely(tool)
    }

    suspend fun disconnectTool() {
        bleMonitoring.setupBLEForegroundMonitoring("disconnect", null)
        // Resets the material speed check to its empty state after disconnecting.
        materialRepo.state = SpeedCheck.SpeedCheckEmpty.INSTANCE
    }

    suspend fun updateTool() {
        // If the repo has no entry, the current tool is kept.
        toolRepo.getTool(tool.macAddress)?.let { tool = it }
    }


    fun stopMonitoring() {
        bleMonitoring.triggerInApp(tool)
    }

    // Requests the speed for the selected position and reports each step as a SetSpeedState.
    fun setSpeed(selection: Int): Flow<SetSpeedState> = flow {
        // A null selection means changes are disallowed or another request is running, so this
        // fails at once.
        if (currentSpeedSelection.value == null) {
            emit(FAILURE)
            return@flow
        }
        // Only the receiver sets the selection back, so no second request can start before the
        // next allowed status arrives.
        currentSpeedSelection.value = null
        // An unmapped position throws to the collector after the selection is already cleared.
        val funfactSelectedSpeed = SpeedConstants.getSpeedTIDForPositionMap[selection] ?: throw Exception("Speed Not Found")

        // With no status yet, this is null and the comparison is false, so the forced path runs.
        val status = toolStatus.value?.getOrNull()
        // If the reported speed already equals the mapped value, a non-forced request is sent and
        // NOT_CHANGED is reported instead of SUCCESS.
        if (status?.toolSpeed == funfactSelectedSpeed) {
            try {
                bleConnectionRepo.requestSpeedChange(tool, funfactSelectedSpeed, force = false)
            } catch (e: Exception) {
                logThrowable(e, "Set Speed Failed")
                emit(FAILURE)
                return@flow
            }
            emit(NOT_CHANGED)
            return@flow
        }

        // Emitted before the forced request so the collector can show progress while it runs.
        emit(SPEED_REQUESTED)

        try {
            bleConnectionRepo.requestSpeedChange(tool, funfactSelectedSpeed, force = true)
        } catch (e: Exception) {
            logThrowable(e, "Set Speed Failed")
            emit(FAILURE)
            return@flow
        }
        try {
            emit(SUCCESS)
        } catch (e: Exception) {
            // A failure of the collector is its own: it is logged and passed on, not answered
            // with another emit.
            logThrowable(e, "Set Speed Failed")
            throw e
        }
    }
}
